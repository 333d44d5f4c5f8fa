// Stand-in for Play Core's DI object factory (library code, not this app's).
package app.core;

public interface ObjectFactory {
	Object create();
}
