// Stand-in for Google datatransport / firebase-encoders (Priority; library code, not this app's): an event priority.
package app.core;

public enum Priority {
	DEFAULT,
	VERY_LOW,
	HIGHEST
}
