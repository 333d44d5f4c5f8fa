// Stand-in for Google datatransport / firebase-encoders (Executable; library code, not this app's): a unit of work run inside the store's critical section.
package app.core;

public interface Executable {
	Object execute();
}
