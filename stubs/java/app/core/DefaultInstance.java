// Stand-in for a Play Core DI default instance (library code, not this app's).
package app.core;

public final class DefaultInstance {
}
