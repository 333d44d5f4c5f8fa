// Stand-in for Google datatransport / firebase-encoders (JsonWriter; library code, not this app's): the JSON writer of an upload.
package app.core;

public final class JsonWriter {
	public final java.io.Writer writer;
	public final java.util.Map objectEncoders;
	public final java.util.Map valueEncoders;
	public final Object fallbackEncoder;
	public final boolean ignoreNullValues;

	public JsonWriter(java.io.Writer writer, java.util.Map objectEncoders, java.util.Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
		this.writer = writer;
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.ignoreNullValues = ignoreNullValues;
	}

	/**
	 * Writes the payload with the encoder registered for its class.
	 */
	public JsonWriter encode(Object value) throws java.io.IOException {
		Object encoder = objectEncoders.get(value.getClass());
		if (encoder == null) {
			throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
		}
		((IoBiConsumer) encoder).accept(value, this);
		return this;
	}

	public void finish() throws java.io.IOException {
		writer.flush();
	}
}
