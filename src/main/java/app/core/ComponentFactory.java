/*
 * Holds seven untyped provider slots that feed two different builds. provide() reads the slots as
 * lazy providers and builds an ExternalFileStore in the app's external files directory. get()
 * reads them as suppliers and builds an UploadTask. Each slot must hold the type that the chosen
 * method casts it to, so an instance works only through the method that matches how it was filled;
 * a mismatched slot throws ClassCastException.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public final class ComponentFactory implements Factory, Provider2 {
    public Object contextProvider;
    public Object settingsProvider;
    public Object diagnosticsProvider;
    public Object storageProvider;
    public Object executorProvider;
    public Object optionsProvider;
    public Object serviceProvider;

    public ComponentFactory(Object contextProvider, Object settingsProvider, Object diagnosticsProvider, Object storageProvider, Object executorProvider, Object optionsProvider, Object serviceProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.diagnosticsProvider = diagnosticsProvider;
        this.storageProvider = storageProvider;
        this.executorProvider = executorProvider;
        this.optionsProvider = optionsProvider;
        this.serviceProvider = serviceProvider;
    }

    public ComponentFactory() {
    }

    @Override
    public final Object provide() {
        // In this path, contextProvider yields an optional folder name, not a Context; the Context
        // comes from the payload of the storage slot.
        String folderName = (String) ((LazyProvider) this.contextProvider).provide();
        Object dispatcherValue = ((LazyProvider) this.settingsProvider).provide();
        Object optionsValue = ((LazyProvider) this.diagnosticsProvider).provide();
        Context context = ((SettingsDbHelper) ((AvailabilityChecker) this.storageProvider).payload).context;
        Object listenerValue = ((LazyProvider) this.executorProvider).provide();
        // The options provider is wrapped, not read, so the store gets a lazy handle that is
        // resolved later.
        LazyProvider lazyOptions = new LazyProvider(new AvailabilityChecker((LazyProvider) this.optionsProvider, 7));
        Object callbackValue = ((LazyProvider) this.serviceProvider).provide();
        IntentDispatcher dispatcher = (IntentDispatcher) dispatcherValue;
        StorageOptions storageOptions = (StorageOptions) optionsValue;
        StorageListener storageListener = (StorageListener) listenerValue;
        StorageCallback storageCallback = (StorageCallback) callbackValue;
        // A null folder name puts files directly in the external files directory; a name such as
        // "logs" gives a logs subfolder of it.
        File file = folderName != null ? new File(context.getExternalFilesDir(null), folderName) : context.getExternalFilesDir(null);
        return new ExternalFileStore(file, dispatcher, context, storageListener, lazyOptions);
    }

    @Override
    public final Object get() {
        return new UploadTask((Context) ((AvailabilityChecker) this.contextProvider).payload, (BackendSource) ((Supplier2) this.settingsProvider).get(), (EventStoreHandle) ((Supplier2) this.diagnosticsProvider).get(), (WorkScheduler) ((BuildManager) this.storageProvider).get(), (Executor) ((Supplier2) this.executorProvider).get(), (SynchronizationGuard) ((Supplier2) this.optionsProvider).get(), new TaskFactory(12), new TaskFactory(11), (ClientHealthMetricsStore) ((Supplier2) this.serviceProvider).get());
    }
}
