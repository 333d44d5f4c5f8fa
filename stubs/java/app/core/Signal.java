// Stand-in for Play Core's one-shot signal callback (library code, not this app's).
package app.core;

public interface Signal {
	void signal();
}
