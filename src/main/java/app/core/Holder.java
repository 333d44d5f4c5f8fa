package app.core;

/**
 * Holds a FileOp object.
 */
public final class Holder {
    /**
     * The held FileOp object.
     */
    public final FileOp fc;

    /**
     * @param fc The FileOp object to hold
     */
    public Holder(FileOp fc) {
        this.fc = fc;
    }
}
