// Stand-in for kotlinx.coroutines (ChannelDefaults; library code, not this app's): Channel.Factory.
package app.core;

public abstract class ChannelDefaults {
	public static final int defaultCapacity = 64;
}
