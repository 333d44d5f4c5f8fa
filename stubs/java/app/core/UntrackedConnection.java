// Stand-in for GMS's marker of service connections the connection tracker leaves alone (library code, not this app's).
package app.core;

public interface UntrackedConnection {
}
