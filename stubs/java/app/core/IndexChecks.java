// Stand-in for the Kotlin standard library (IndexChecks; library code, not this app's): CollectionsKt's index checks.
package app.core;

public abstract class IndexChecks {
	public static void throwIndexOverflow() {
		throw new ArithmeticException("Index overflow has happened.");
	}
}
