package app.core;

/**
 * Header of one TAR entry (ustar layout): name, mode, owner, size, time and type flag.
 */
public final class ArchiveHeader {
    public StringBuilder name = new StringBuilder();
    public int mode;
    public int userId;
    public int groupId;
    public long size;
    // seconds since 1970
    public long time;
    // '0' (48) file, '5' (53) directory, '2' (50) link...
    public int typeFlag;
    public StringBuilder linkName = new StringBuilder();

    // reads a 512-byte header block; false for an empty (end) block
    public boolean parse(byte[] block) {
        boolean empty = true;
        // A block of zero bytes only ends the archive; parse then returns false and leaves the
        // fields unchanged.
        for (int i = 0; i < 512 && empty; i++)
            empty = block[i] == 0;
        if (empty)
            return false;
        name.setLength(0);
        // ustar: prefix (345..500) + "/" + name
        String prefix = text(block, 345, 155);
        if (!prefix.isEmpty())
            name.append(prefix).append('/');
        name.append(text(block, 0, 100));
        mode = (int) octal(block, 100, 8);
        userId = (int) octal(block, 108, 8);
        groupId = (int) octal(block, 116, 8);
        size = octal(block, 124, 12);
        time = octal(block, 136, 12);
        typeFlag = block[156];
        linkName.setLength(0);
        linkName.append(text(block, 157, 100));
        return true;
    }

    private static String text(byte[] block, int offset, int length) {
        int end = offset;
        // Stops at the first NUL byte; a field that fills its whole width has none.
        while (end < offset + length && block[end] != 0)
            end++;
        return new String(block, offset, end - offset, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static long octal(byte[] block, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = block[i];
            // Leading NUL bytes and spaces are skipped; one that comes after digits ends the
            // field.
            if (b == 0 || b == ' ') {
                if (value != 0)
                    break;
                continue;
            }
            // Any other non-octal byte ends the field too, e.g. "0000644 " gives 420.
            if (b < '0' || b > '7')
                break;
            value = value * 8 + (b - '0');
        }
        return value;
    }
}
