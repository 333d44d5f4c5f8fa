// Stand-in for Play Billing's service result listener (library code, not this app's).
package app.core;

public interface ResultListener {
    void onResult(ClientResult result);
}
