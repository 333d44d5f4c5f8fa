package app.core;

public final class SelectingFactory implements Creator {
    public final Signer defaultSource;
    public final Signer preferredSource;
    public final Signer overrideSource;

    public SelectingFactory(Signer defaultSource, Signer preferredSource, Signer overrideSource) {
        this.defaultSource = defaultSource;
        this.preferredSource = preferredSource;
        this.overrideSource = overrideSource;
    }

    @Override
    public final Outcome create(SplitInstallRequest splitInstallRequest) {
        // The override value is used only as a switch and is not otherwise used.
        return (this.overrideSource.get() != null ? (Creator) this.preferredSource.get() : (Creator) this.defaultSource.get()).create(splitInstallRequest);
    }
}
