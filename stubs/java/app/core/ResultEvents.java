// Stand-in for Play Billing's service event records (library code, not this app's).
package app.core;

public final class ResultEvents {
    public static String create(int reason, int operation, ClientResult result) {
        return "service event " + reason + " op " + operation + ": " + result.code + " " + result.message;
    }
}
