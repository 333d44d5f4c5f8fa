package app.core;

import java.io.IOException;

/**
 * Writes a value to a ValueSink; type 0 writes a String, any other type a Boolean, and a value of
 * the wrong class throws ClassCastException.
 */
public final class TypedWriter implements ValueWriter {
    public final int type;

    public TypedWriter(int type) {
        this.type = type;
    }

    @Override // app.core.ValueWriter
    public final void accept(Object value, Object out) throws IOException {
        switch (this.type) {
            case 0: // Writing a String to the sink
                String str = (String) value;
                ((ValueSink) out).add(str);
                break;
            default: // Writing a Boolean to the sink
                Boolean bool = (Boolean) value;
                ((ValueSink) out).addBoolean(bool);
                break;
        }
    }
}
