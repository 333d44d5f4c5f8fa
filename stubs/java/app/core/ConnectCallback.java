// Stand-in for Play Core's call run once its service is connected (library code, not this app's).
package app.core;

public interface ConnectCallback {
}
