/*
 * Single operation that collects a flow source with a continuation and returns an Object.
 */
package app.core;

public interface FlowCollectable {
    Object collect(FlowSource flow, Continuation continuation);
}
