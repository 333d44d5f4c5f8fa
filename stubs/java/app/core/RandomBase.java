// Stand-in for the Kotlin standard library (RandomBase; library code, not this app's): AbstractPlatformRandom.
package app.core;

public abstract class RandomBase {
	public abstract java.util.Random getRandom();
}
