package app.core;

import java.util.HashMap;

/**
 * Holds one shared encoder registry built once when the class loads.
 */
public abstract class ClassAdapterRegistry {

    public static final BuildPropStore registry;

    static {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        ValueEncoder fallback = DefaultEncoders.fallback;
        hashMap.put(ClassAdapterRegistry.class, RegistryEncoder.INSTANCE);
        // Each class gets a primary encoder and is removed from the second map, so a class is
        // never in both maps.
        hashMap2.remove(ClassAdapterRegistry.class);
        hashMap.put(MetricsReport.class, MetricsReportEncoder.INSTANCE);
        hashMap2.remove(MetricsReport.class);
        hashMap.put(TimeRange.class, TimeRangeEncoder.INSTANCE);
        hashMap2.remove(TimeRange.class);
        hashMap.put(SourceMetrics.class, SourceMetricsEncoder.INSTANCE);
        hashMap2.remove(SourceMetrics.class);
        hashMap.put(DroppedEvent.class, LogEventDroppedEncoder.INSTANCE);
        hashMap2.remove(DroppedEvent.class);
        hashMap.put(GlobalStats.class, GlobalStatsEncoder.INSTANCE);
        hashMap2.remove(GlobalStats.class);
        hashMap.put(StorageStats.class, StorageStatsEncoder.INSTANCE);
        hashMap2.remove(StorageStats.class);
        // Both maps are copied, so later changes to the local maps cannot reach the registry.
        registry = new BuildPropStore(new HashMap(hashMap), new HashMap(hashMap2), fallback, 1);
    }
}
