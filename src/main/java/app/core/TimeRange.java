package app.core;

/**
 * A pair of long bounds.
 */
public final class TimeRange {
    public TimeRange(long j, long j2) {
        this.lowerBound = j;
        this.upperBound = j2;
    }

    public final long lowerBound;
    public final long upperBound;
}
