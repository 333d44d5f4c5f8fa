/*
 * Immutable set of five limits for an event store, with a DEFAULT instance and value equality;
 * equals and hashCode both cover every field, so equal configurations hash alike.
 */
package app.core;

public final class EventStoreConfig {
    /**
     * In constructor order: a load batch of 200, a 10000 ms critical-section timeout, 81920 bytes
     * (80 KiB) of blob per row, 10485760 bytes (10 MiB) of storage, and a cleanup age of 604800000
     * ms, which is seven days.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(200, 10000, 81920, 10485760L, 604800000L);
    public final long eventCleanUpAge;
    public final int criticalSectionEnterTimeoutMs;
    public final int loadBatchSize;
    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;

    /**
     * The parameter order differs from the field order, so positional calls must follow this
     * signature.
     */
    public EventStoreConfig(int loadBatchSize, int criticalSectionEnterTimeoutMs, int maxBlobByteSizePerRow, long maxStorageSizeInBytes, long eventCleanUpAge) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventStoreConfig)) {
            return false;
        }
        EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
        long otherMaxStorage = eventStoreConfig.maxStorageSizeInBytes;
        return this.maxStorageSizeInBytes == otherMaxStorage && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow;
    }

    @Override
    public final int hashCode() {
        long maxStorage = this.maxStorageSizeInBytes;
        // Each step multiplies by 1000003 and XORs in the next field; long fields are folded to
        // int by XORing their upper and lower 32 bits.
        int hash = ((((int) (maxStorage ^ maxStorage >>> 32) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = this.eventCleanUpAge;
        return (hash ^ (int) (cleanUpAge >>> 32 ^ cleanUpAge)) * 1000003 ^ this.maxBlobByteSizePerRow;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        builder.append(this.maxStorageSizeInBytes);
        builder.append(", loadBatchSize=");
        builder.append(this.loadBatchSize);
        builder.append(", criticalSectionEnterTimeoutMs=");
        builder.append(this.criticalSectionEnterTimeoutMs);
        builder.append(", eventCleanUpAge=");
        builder.append(this.eventCleanUpAge);
        builder.append(", maxBlobByteSizePerRow=");
        return StringHelper.appendWithSuffix(builder, "}", this.maxBlobByteSizePerRow);
    }
}
