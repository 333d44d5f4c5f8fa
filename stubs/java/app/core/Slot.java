// Stand-in for kotlinx.coroutines (Slot; library code, not this app's): a slot of a shared flow.
package app.core;

public interface Slot {
}
