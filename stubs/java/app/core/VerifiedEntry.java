// Stand-in for Play Core's split verification entry (library code, not this app's).
package app.core;

public final class VerifiedEntry {
	public final String name;

	public VerifiedEntry(String name) {
		this.name = name;
	}
}
