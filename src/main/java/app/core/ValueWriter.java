/*
 * Writer that encodes long or object values for a field descriptor, returning a ValueWriter for
 * chaining.
 */
package app.core;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

    ValueWriter encodeObject(FieldDescriptor fieldDescriptor, Object value) throws IOException;
}
