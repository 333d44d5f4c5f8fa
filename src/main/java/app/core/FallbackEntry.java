/*
 * Subclasses BaseEntry without adding any members.
 */
package app.core;

public final class FallbackEntry extends BaseEntry {}
