// Stand-in for Play Core's DI instance factory (library code, not this app's).
package app.core;

public interface InstanceFactory {
	Object create();
}
