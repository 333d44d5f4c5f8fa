// Stand-in for a library provider interface (library code, not this app's): hands out its value.
package app.core;

public interface Getter {
	Object get();
}
