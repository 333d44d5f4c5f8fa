// Stand-in for a Play Core dependency type of its DI graph (library code, not this app's).
package app.core;

public interface ServiceState {
}
