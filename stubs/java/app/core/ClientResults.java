// Stand-in for Play Billing's table of fixed service results (library code, not this app's).
package app.core;

public final class ClientResults {
    public static final ClientResult errorResult = new ClientResult(6, "An internal error occurred.");
}
