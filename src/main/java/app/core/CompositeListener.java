/*
 * Combines BaseFlow, FlowCollectable and FlowSource, adding no members.
 */
package app.core;

public interface CompositeListener extends BaseFlow, FlowCollectable, FlowSource {}
