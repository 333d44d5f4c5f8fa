/*
 * Declares a type that adds no members of its own to BaseSignals.
 */
package app.core;

public interface EventStoreListener extends BaseSignals {}
