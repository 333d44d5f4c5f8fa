/*
 * Combines the IoBiConsumer and ValueEncoder contracts and adds no members of its own.
 */
package app.core;

public interface ConfigurableEncoder extends IoBiConsumer, ValueEncoder {
}
