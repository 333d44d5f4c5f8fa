/*
 * Immutable pair of long lower and upper bounds, stored exactly as given.
 */
package app.core;

public final class TimeRange {
    public TimeRange(long lowerBound, long upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public final long lowerBound;
    public final long upperBound;
}
