// Stand-in for Play Billing's service request (library code, not this app's).
package app.core;

public class ClientRequest {
}
