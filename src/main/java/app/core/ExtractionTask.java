/*
 * Keeps the session store, extractor and storage as final fields, along with a shared static
 * CompletionState built with the tag ExtractionWorker.
 */
package app.core;

public final class ExtractionTask {
    public static final CompletionState LOGGER = new CompletionState("ExtractionWorker", 5);
    public final SessionStore config;
    public final Extractor extractor;
    public final Storage store;

    public ExtractionTask(SessionStore sessionStore, Extractor extractor,
                          Storage storage) {
        this.config = sessionStore;
        this.extractor = extractor;
        this.store = storage;
    }
}
