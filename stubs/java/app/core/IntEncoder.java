// Stand-in for Google datatransport / firebase-encoders (IntEncoder; library code, not this app's): a ProtoKey value with its tag.
package app.core;

public final class IntEncoder implements ProtoKey {
	public final int tag;

	public IntEncoder(int tag) {
		this.tag = tag;
	}

	@Override
	public int tag() {
		return tag;
	}

	@Override
	public Class<? extends java.lang.annotation.Annotation> annotationType() {
		return ProtoKey.class;
	}
}
