/*
 * Holds the fixed states and tuning values for a coroutine semaphore. It defines four named
 * CompletionState markers, PERMIT, TAKEN, BROKEN and CANCELLED. The segment size and the maximum
 * number of spin cycles are read once through KotlinSupport.systemProp, under the
 * kotlinx.coroutines semaphore property names.
 */
package app.core;

public abstract class SemaphoreConstants
{
    public static final int SEGMENT_SIZE;
    public static final int MAX_SPIN_CYCLES;
    public static final CompletionState PERMIT;
    public static final CompletionState TAKEN;
    public static final CompletionState BROKEN;
    public static final CompletionState CANCELLED;
    
    static {
        MAX_SPIN_CYCLES = KotlinSupport.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
        PERMIT = new CompletionState("PERMIT", 4);
        TAKEN = new CompletionState("TAKEN", 4);
        BROKEN = new CompletionState("BROKEN", 4);
        CANCELLED = new CompletionState("CANCELLED", 4);
        SEGMENT_SIZE = KotlinSupport.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
    }
}
