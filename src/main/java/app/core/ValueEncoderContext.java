/*
 * Single-use context that encodes one value for the current field through a ProtoWriter. Strings
 * are written as objects and booleans as int fields of 1 or 0, both using the stored inline flag.
 */
package app.core;

import java.io.IOException;

public final class ValueEncoderContext implements ValueContext {
    public boolean inline;
    public final ProtoWriter objectEncoder;
    public FieldDescriptor fieldDescriptor = null;
    public boolean valueAdded = false;

    public ValueEncoderContext(ProtoWriter protoWriter) {
        this.inline = false;
        this.objectEncoder = protoWriter;
    }

    @Override
    public final ValueContext add(String value) throws IOException {
        // valueAdded is set before the write and never reset here, so a second add of any type
        // throws EncodingException, even if the first write failed.
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueAdded = true;
        this.objectEncoder.writeObject(this.fieldDescriptor, value, this.inline);
        return this;
    }

    @Override
    public final ValueContext addBoolean(boolean value) throws IOException {
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueAdded = true;
        this.objectEncoder.writeIntField(this.fieldDescriptor, value ? 1 : 0, this.inline);
        return this;
    }
}
