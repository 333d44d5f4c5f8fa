// Stand-in for kotlinx.coroutines (BooleanValue; library code, not this app's): a boxed boolean state.
package core;

public final class BooleanValue {
	public final boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}
}
