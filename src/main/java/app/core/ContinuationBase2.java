/*
 * Abstract BaseDispatcher subtype that adds no members of its own.
 */
package app.core;

public abstract class ContinuationBase2 extends BaseDispatcher {
}
