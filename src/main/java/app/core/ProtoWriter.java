/*
 * Serializes values in the protocol buffer wire format, taking each field's number from the
 * ProtoKey entry in its FieldDescriptor annotations. writeObject dispatches on the runtime type to
 * varint, fixed-width or length-delimited writing, or to registered nested and object encoders
 * that call back into this writer. Nested messages are encoded twice, first into a byte counter to
 * learn the length prefix, so the output field is swapped and restored around that pass.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoWriter implements ValueWriter {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * Reused for every object-encoder call; writeObject overwrites valueAdded, fieldDescriptor and
   * inline before each one.
   */
  public final ValueEncoderContext fieldWriter = new ValueEncoderContext(this);
  public final HashMap nestedEncoders;
  public final HashMap objectEncoders;
  public final BuiltinEncoder fallbackEncoder;
  public OutputStream output;

  public ProtoWriter(ByteArrayOutputStream output, HashMap nestedEncoders,
      HashMap objectEncoders, BuiltinEncoder fallbackEncoder) {
    this.output = output;
    this.nestedEncoders = nestedEncoders;
    this.objectEncoders = objectEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Throws ProtoEncodingException when the descriptor carries no ProtoKey, so every written field
   * must be annotated.
   */
  public static int fieldNumber(FieldDescriptor field) {
    ProtoKey protobuf = (ProtoKey) field.annotations.get(ProtoKey.class);
    if (protobuf != null) {
      return ((IntEncoder) protobuf).tag;
    }
    throw new ProtoEncodingException("Field has no @Protobuf config");
  }

  @Override
  public final ValueWriter encodeObject(FieldDescriptor fieldDescriptor, Object value) throws IOException {
    writeObject(fieldDescriptor, value, /*skipDefault*/ true);
    return this;
  }

  /**
   * Writes a varint field; with skipDefault, zero is omitted as the protobuf default. Example:
   * field 1 with value 5 gives bytes 0x08 0x05.
   */
  public final void writeIntField(FieldDescriptor fieldDescriptor, int value, boolean skipDefault)
      throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    int number = fieldNumber(fieldDescriptor);
    // Write field metadata (tag and wire type)
    int wireType = 0; // Varint
    writeVarint32(number << 3 | wireType);

    // A negative int goes through writeVarint32 and takes five bytes, since its high bits are set.
    writeVarint32(value);
  }

  @Override
  public final ValueWriter encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
    // Unlike writeObject, zero is skipped here with no flag to turn that off.
    if (value == 0) {
      return this;
    }

    int number = fieldNumber(fieldDescriptor);
    // Write field metadata (tag and wire type)
    int wireType = 0; // Varint
    writeVarint32(number << 3 | wireType);

    writeVarint64(value);
    return this;
  }

  public final void writeObject(FieldDescriptor fieldDescriptor, Object value, boolean skipDefault)
      throws IOException {
    if (value == null) {
      return;
    }

    if (value instanceof CharSequence) {
      CharSequence seq = (CharSequence) value;
      if (skipDefault && seq.length() == 0) {
        return;
      }

      int number = fieldNumber(fieldDescriptor);
      // Write field metadata (tag and wire type)
      int wireType = 2; // Length-delimited
      writeVarint32(number << 3 | wireType);

      byte[] bytes = seq.toString().getBytes(UTF_8);
      writeVarint32(bytes.length);
      output.write(bytes);
      return;
    }

    if (value instanceof Collection) {
      for (Object o : (Collection) value) {
        // Each element is written as its own field with the same number, and skipDefault is off so
        // zeros and empty strings inside a list are kept.
        writeObject(fieldDescriptor, o, /*skipDefault*/ false);
      }
      return;
    }

    if (value instanceof Map) {
      for (Object o : ((Map) value).entrySet()) {
        // Each entry becomes a nested message encoded by mapEntryEncoder under this field's
        // number.
        writeNested(mapEntryEncoder, fieldDescriptor, o, /*skipDefault*/ false);
      }
      return;
    }

    if (value instanceof Double) {
      double doubleValue = (Double) value;
      if (!skipDefault || doubleValue != 0) {
        int number = fieldNumber(fieldDescriptor);
        // Write field metadata (tag and wire type)
        int wireType = 1; // 64-bit
        writeVarint32(number << 3 | wireType);

        output.write(
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
      }
      return;
    }

    if (value instanceof Float) {
      float floatValue = (Float) value;
      if (!skipDefault || floatValue != 0) {
        int number = fieldNumber(fieldDescriptor);
        // Write field metadata (tag and wire type)
        int wireType = 5; // 32-bit
        writeVarint32(number << 3 | wireType);

        output.write(
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
      }
      return;
    }

    if (value instanceof Number) {
      // Any other Number, such as Integer or Long, is widened to long and written as a varint;
      // negative values take ten bytes.
      long longValue = ((Number) value).longValue();
      if (skipDefault && longValue == 0) {
        return;
      }

      int number = fieldNumber(fieldDescriptor);
      // Write field metadata (tag and wire type)
      int wireType = 0; // Varint
      writeVarint32(number << 3 | wireType);

      writeVarint64(longValue);
      return;
    }

    if (value instanceof Boolean) {
      int intValue = (Boolean) value ? 1 : 0;
      writeIntField(fieldDescriptor, intValue, skipDefault);
      return;
    }

    if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      if (skipDefault && bytes.length == 0) {
        return;
      }

      int number = fieldNumber(fieldDescriptor);
      // Write field metadata (tag and wire type)
      int wireType = 2; // Length-delimited
      writeVarint32(number << 3 | wireType);

      writeVarint32(bytes.length);
      output.write(bytes);
      return;
    }

    // Lookups use the exact runtime class, so a subclass of a registered type is not matched here
    // and falls through to the later checks.
    EncoderBase nested = (EncoderBase) nestedEncoders.get(value.getClass());
    if (nested != null) {
      writeNested(nested, fieldDescriptor, value, skipDefault);
      return;
    }

    ValueEncoder encoder = (ConfigurableEncoder) objectEncoders.get(value.getClass());
    if (encoder != null) {
      fieldWriter.valueAdded = false;
      fieldWriter.fieldDescriptor = fieldDescriptor;
      fieldWriter.inline = skipDefault;
      encoder.accept(value, fieldWriter);
      return;
    }

    // DropReason is checked before Enum and writes its own number rather than its ordinal; both
    // skip the value 0.
    if (value instanceof DropReason) {
      writeIntField(fieldDescriptor, ((DropReason) value).number, /*skipDefault*/ true);
      return;
    }

    if (value instanceof Enum) {
      writeIntField(fieldDescriptor, ((Enum) value).ordinal(), /*skipDefault*/ true);
      return;
    }

    // Anything unmatched is encoded as a nested message by the fallback encoder.
    writeNested(fallbackEncoder, fieldDescriptor, value, skipDefault);
  }

  public final void writeNested(
      EncoderBase encoder, FieldDescriptor fieldDescriptor, Object value, boolean inline)
      throws IOException {
    long size;
    // First pass only measures the encoded length
    try (ByteCountingStream countingOutputStream = new ByteCountingStream()) {
      // The real output is restored in finally so an exception in the measuring pass does not
      // leave the counter in place.
      OutputStream previousOutput = this.output;
      this.output = countingOutputStream;
      try {
        encoder.encode(value, this);
      } finally {
        this.output = previousOutput;
      }

      size = countingOutputStream.count;
    }

    // An empty nested message is dropped entirely when inline is set; otherwise a tag with length
    // 0 is written.
    if (inline && size == 0) {
      return;
    }

    int number = fieldNumber(fieldDescriptor);
    int wireType = 2; // Length-delimited
    // Write field metadata (tag and wire type)
    writeVarint32(number << 3 | wireType);
    writeVarint64(size);

    // The second pass must produce exactly the measured bytes, so the encoder has to give the same
    // output on each call for the same value.
    encoder.encode(value, this);
  }

  public final void writeVarint32(int value) throws IOException {
    // Base-128 varint, lowest 7-bit group first
    while (true) {
      // Example: 300 writes 0xAC (low bits 0x2C plus the continuation bit) then 0x02; the unsigned
      // shift lets negative values end after five bytes.
      if ((value & 0xffffff80) == 0) {
        output.write(value & 0x7f);
        return;
      } else {
        output.write(value & 0x7f | 0x80);
        value >>>= 7;
      }
    }
  }

  public final void writeVarint64(long value) throws IOException {
    // Base-128 varint, lowest 7-bit group first
    while (true) {
      if ((value & 0xffffffffffffff80L) == 0) {
        output.write((int) value & 0x7f);
        return;
      } else {
        output.write((int) value & 0x7f | 0x80);
        value >>>= 7;
      }
    }
  }

  public static final BuiltinEncoder mapEntryEncoder;

  static {
    Map<Class<? extends Annotation>, Object> keyAnnotations = new HashMap<>();
    ProtoKey keyTag;
    // Map entries use field number 1 for the key and 2 for the value, stored as unmodifiable
    // annotation maps.
    keyTag = new IntEncoder(1);
    keyAnnotations.put(ProtoKey.class, keyTag);
    KEY_FIELD =
        new FieldDescriptor(
            "key", Collections.unmodifiableMap(new HashMap<>(keyAnnotations)));

    Map<Class<? extends Annotation>, Object> valueAnnotations = new HashMap<>();
    ProtoKey valueTag;
    valueTag = new IntEncoder(2);
    valueAnnotations.put(ProtoKey.class, valueTag);
    VALUE_FIELD =
        new FieldDescriptor(
            "value", Collections.unmodifiableMap(new HashMap<>(valueAnnotations)));

    mapEntryEncoder = new BuiltinEncoder(1);
  }

  public static final FieldDescriptor KEY_FIELD;
  public static final FieldDescriptor VALUE_FIELD;
}
