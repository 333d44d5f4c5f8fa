// Stand-in for Google datatransport / firebase-encoders (TimeSource; library code, not this app's): a clock.
package app.core;

public interface TimeSource {
	long getTime();
}
