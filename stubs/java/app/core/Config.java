// Stand-in for Play Core's split-install listener registry configuration (library code, not this app's).
package app.core;

public final class Config {
}
