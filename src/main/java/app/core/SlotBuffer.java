/*
 * Pairs equal-sized arrays of values and slots with an owner and an int index that starts at 0.
 */
package app.core;

public final class SlotBuffer {
    public final Object[] values;
    public final Slot[] slots;
    public int index;
    public final Owner owner;

    public SlotBuffer(int size, Owner owner) {
        this.owner = owner;
        this.values = new Object[size];
        this.slots = new Slot[size];
    }
}
