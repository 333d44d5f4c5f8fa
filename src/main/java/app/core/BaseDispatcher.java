/*
 * Abstract type that adds nothing to CoroutineDispatcherBase; subclasses inherit all behaviour
 * from it.
 */
package app.core;

public abstract class BaseDispatcher extends CoroutineDispatcherBase {
}
