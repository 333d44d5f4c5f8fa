// Stand-in for the DER writer's shared marker instance (sun.security-style DER code, library code, not this app's).
package app.core;

public final class DerTag {
	public final int kind;

	public DerTag(int kind) {
		this.kind = kind;
	}
}
