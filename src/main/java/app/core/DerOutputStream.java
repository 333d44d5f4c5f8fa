/*
 * Builds DER tag-length-value encodings in memory: each helper writes a one-byte tag, a length
 * from writeLength, then the content. Nested structures are encoded in a separate DerOutputStream
 * and copied in through writeTaggedStream or writeTaggedBody. The constructor fixes mode: 0
 * without a size, 1 with one.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DerOutputStream extends ByteArrayOutputStream {
    public static final DerTag NO_CLOSE_INSTANCE = new DerTag(1);
    public final int mode;

    public DerOutputStream() {
        this.mode = 0;
    }

    public DerOutputStream(int size) {
        super(size);
        this.mode = 1;
    }

    private void noOp() {
    }

    @Override
    public void close() throws IOException {
        // In mode 1, close leaves the stream untouched.
        switch (this.mode) {
            case 0:
                super.close();
                return;
            default:
                return;
        }
    }

    public void writeTaggedStream(byte tag, DerOutputStream str) throws IOException {
        write(tag);
        writeLength(str.count);
        write(str.buf, 0, str.count);
    }

    /**
     * A length under 128 takes one byte. Otherwise a prefix 0x80 plus the count of length bytes
     * (written as -127 to -124) comes before the big-endian length, so 300 becomes 0x82 0x01 0x2C.
     */
    public void writeLength(int len) throws IOException {
        if (len < 128) {
            write((byte) len);
        } else if (len < 256) {
            write(-127);
            write((byte) len);
        } else if (len < 65536) {
            write(-126);
            write((byte) (len >> 8));
            write((byte) len);
        } else if (len < 16777216) {
            write(-125);
            write((byte) (len >> 16));
            write((byte) (len >> 8));
            write((byte) len);
        } else {
            write(-124);
            write((byte) (len >> 24));
            write((byte) (len >> 16));
            write((byte) (len >> 8));
            write((byte) len);
        }
    }

    public void writeTaggedBytes(byte tag, byte[] data) throws IOException {
        write(tag);
        writeLength(data.length);
        write(data, 0, data.length);
    }

    /**
     * Copies str from its second byte, so str's own leading tag is replaced by tag while its
     * length and content are kept. str must hold at least one byte, since a count of 0 gives a
     * negative length.
     */
    public void writeTaggedBody(byte tag, DerOutputStream str) throws IOException {
        write(tag);
        write(str.buf, 1, str.count - 1);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        switch (this.mode) {
            case 0:
                super.write(buffer);
                return;
            default:
                write(buffer, 0, buffer.length);
                return;
        }
    }

    /**
     * Tag 23 writes a UTC time with a two-digit year; any other tag becomes 24 with a four-digit
     * year. The time is formatted in GMT and encoded as ISO-8859-1, giving 13 or 15 content bytes.
     */
    public void writeTime(Date time, byte tagnum) throws IOException {
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        String pattern = tagnum == (byte) 23 ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'";
        tagnum = tagnum == (byte) 23 ? (byte) 23 : (byte) 24;
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(timeZone);
        byte[] bytes = dateFormat.format(time).getBytes("ISO-8859-1");
        write(tagnum);
        writeLength(bytes.length);
        write(bytes);
    }
}
