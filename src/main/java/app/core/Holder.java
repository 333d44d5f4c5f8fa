package app.core;

/**
 * Holds a FileOp object.
 */
public final class Holder {
    /**
     * The held FileOp object.
     */
    public final FileOp fileOp;

    /**
     * @param fileOp The FileOp object to hold
     */
    public Holder(FileOp fileOp) {
        this.fileOp = fileOp;
    }
}
