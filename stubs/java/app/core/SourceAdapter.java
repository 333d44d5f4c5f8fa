// Stand-in for Play Core's DI provider adapter (library code, not this app's): hands out what its source provides.
package app.core;

public final class SourceAdapter implements InstanceSource {
	public final InstanceSource source;

	public SourceAdapter(InstanceSource source) {
		this.source = source;
	}

	@Override
	public Object provide() {
		return source.provide();
	}
}
