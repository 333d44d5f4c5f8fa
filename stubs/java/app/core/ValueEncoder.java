// Stand-in for Google datatransport / firebase-encoders (ValueEncoder; library code, not this app's): a value encoder.
package app.core;

public interface ValueEncoder extends IoBiConsumer {
}
