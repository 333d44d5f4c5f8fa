package app.core;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Seven providers that provide() and get() cast to different types, so each instance serves only
 * one of the two.
 */
public final class ComponentFactory implements Factory, Provider2 {
    public Object contextProvider;
    public Object settingsProvider;
    public Object diagnosticsProvider;
    public Object storageProvider;
    public Object executorProvider;
    public Object optionsProvider;
    public Object serviceProvider;

    public ComponentFactory(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7) {
        this.contextProvider = obj;
        this.settingsProvider = obj2;
        this.diagnosticsProvider = obj3;
        this.storageProvider = obj4;
        this.executorProvider = obj5;
        this.optionsProvider = obj6;
        this.serviceProvider = obj7;
    }

    /**
     * Leaves every provider null; they must be assigned before provide or get is called.
     */
    public ComponentFactory() {
    }

    @Override
    public final Object provide() {
        String str = (String) ((LazyProvider) this.contextProvider).provide();
        Object dispatcherValue = ((LazyProvider) this.settingsProvider).provide();
        Object optionsValue = ((LazyProvider) this.diagnosticsProvider).provide();
        Context context = ((SettingsDbHelper) ((AvailabilityChecker) this.storageProvider).payload).context;
        Object listenerValue = ((LazyProvider) this.executorProvider).provide();
        // The options provider is wrapped in a new LazyProvider rather than resolved here.
        LazyProvider lazyOptions = new LazyProvider(new AvailabilityChecker((LazyProvider) this.optionsProvider, 7));
        Object callbackValue = ((LazyProvider) this.serviceProvider).provide();
        Object shared = ExternalFileStore.sharedState;
        IntentDispatcher dispatcher = (IntentDispatcher) dispatcherValue;
        StorageOptions storageOptions = (StorageOptions) optionsValue;
        StorageListener storageListener = (StorageListener) listenerValue;
        StorageCallback storageCallback = (StorageCallback) callbackValue;
        // A null name uses the app's external files root; any other name picks a child of it.
        File file = str != null ? new File(context.getExternalFilesDir(null), str) : context.getExternalFilesDir(null);
        return new ExternalFileStore(file, dispatcher, context, storageListener, lazyOptions);
    }

    @Override
    public final Object get() {
        // Each call builds a new UploadTask; the context comes from the payload and the rest from
        // suppliers.
        return new UploadTask((Context) ((AvailabilityChecker) this.contextProvider).payload, (BackendSource) ((Supplier2) this.settingsProvider).get(), (EventStoreHandle) ((Supplier2) this.diagnosticsProvider).get(), (WorkScheduler) ((BuildManager) this.storageProvider).get(), (Executor) ((Supplier2) this.executorProvider).get(), (SynchronizationGuard) ((Supplier2) this.optionsProvider).get(), new TaskFactory(12), new TaskFactory(11), (ClientHealthMetricsStore) ((Supplier2) this.serviceProvider).get());
    }
}
