/*
 * An immutable pair of event type and timestamp, with equality, hashing and a readable string all
 * built from both fields.
 */
package app.core;

public final class EventRecord2 {

    public final int eventType;
    public final long eventTimestamp;

    public EventRecord2(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    /**
     * Records are equal only when both type and timestamp match; null or any other class fails
     * instanceof and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof EventRecord2) {
            EventRecord2 other = (EventRecord2) obj;
            return this.eventType == other.eventType
                    && this.eventTimestamp == other.eventTimestamp;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The type is XORed into a fixed seed and multiplied by 1000003, then the timestamp,
        // folded to 32 bits by XOR of its halves, is XORed in, so equal records hash equally.
        int prime = 0xf4243;
        return (prime
                ^ this.eventType)
                * 1000003
                ^ Integer.valueOf((int) (this.eventTimestamp ^ (this.eventTimestamp >>> 32)))
                .intValue();
    }

    @Override
    public String toString() {
        return "EventRecord{eventType=" + this.eventType
                + ", eventTimestamp=" + this.eventTimestamp + "}";
    }
}
