/*
 * Creator that sends each request to one of two lazily obtained creators. If the override
 * dependency yields a non-null value, the preferred creator handles the request; otherwise the
 * default one does. The choice is made again on every call.
 */
package app.core;

public final class SelectingFactory implements Creator {
    public final LazyDependency defaultSource;
    public final LazyDependency preferredSource;
    public final LazyDependency overrideSource;

    public SelectingFactory(LazyDependency defaultSource, LazyDependency preferredSource, LazyDependency overrideSource) {
        this.defaultSource = defaultSource;
        this.preferredSource = preferredSource;
        this.overrideSource = overrideSource;
    }

    @Override
    public final Outcome create(SplitInstallRequest splitInstallRequest) {
        // The override value is only tested for null and is never used as the creator.
        return (this.overrideSource.get() != null ? (Creator) this.preferredSource.get() : (Creator) this.defaultSource.get()).create(splitInstallRequest);
    }
}
