// Stand-in for Google datatransport / firebase-encoders (BuiltinEncoder; library code, not this app's): the built-in encoders (kind 1: map entries).
package app.core;

public class BuiltinEncoder implements EncoderBase {
	public final int kind;

	public BuiltinEncoder(int kind) {
		this.kind = kind;
	}

	/**
	 * Kind 1 writes a map entry as its key and value fields; other kinds have no encoder.
	 */
	@Override
	public void encode(Object value, ProtoWriter writer) throws java.io.IOException {
		if (kind == 1) {
			java.util.Map.Entry entry = (java.util.Map.Entry) value;
			writer.encodeObject(ProtoWriter.KEY_FIELD, entry.getKey());
			writer.encodeObject(ProtoWriter.VALUE_FIELD, entry.getValue());
			return;
		}
		throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
	}

	@Override
	public void accept(Object value, Object writer) throws java.io.IOException {
		encode(value, (ProtoWriter) writer);
	}
}
