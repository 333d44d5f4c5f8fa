// Stand-in for Google datatransport / firebase-encoders (WriterOptions; library code, not this app's): the encoders of the JSON writer.
package app.core;

public final class WriterOptions {
	public final java.util.Map objectEncoders;
	public final java.util.Map valueEncoders;
	public final Object fallbackEncoder;
	public final boolean ignoreNullValues;

	public WriterOptions(java.util.Map objectEncoders, java.util.Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.ignoreNullValues = ignoreNullValues;
	}
}
