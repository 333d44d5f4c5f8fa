/*
 * Stores an OptionItem's index and label together with a type, a timestamp, a path and a second
 * label, all fixed at construction.
 */
package app.core;

public final class DownloadRecord extends OptionItem {
    public final int type;
    public final long timestamp;
    public final String path;
    public final String label2;

    public DownloadRecord(int index, String label, int type, long timestamp, String path, String label2) {
        super(index, label);
        this.type = type;
        this.timestamp = timestamp;
        this.path = path;
        this.label2 = label2;
    }
}
