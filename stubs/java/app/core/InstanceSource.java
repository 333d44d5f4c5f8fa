// Stand-in for Play Core's DI instance provider interface (library code, not this app's).
package app.core;

public interface InstanceSource {
	Object provide();
}
