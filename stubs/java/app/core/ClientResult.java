// Stand-in for Play Billing's service result (library code, not this app's).
package app.core;

public final class ClientResult {
    public final int code;
    public final String message;

    public ClientResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
