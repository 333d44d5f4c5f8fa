package app.core;

import java.io.IOException;

/**
 * Field writer; each encode call returns a writer so calls can be chained.
 */
public interface ValueWriter {
    ValueWriter encodeLong(FieldDescriptor fieldDescriptor, long j) throws IOException;

    ValueWriter encodeObject(FieldDescriptor fieldDescriptor, Object obj) throws IOException;
}
