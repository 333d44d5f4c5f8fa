// Stand-in for Google datatransport / firebase-encoders (TransportContextBase; library code, not this app's): a transport destination.
package app.core;

public abstract class TransportContextBase {
}
