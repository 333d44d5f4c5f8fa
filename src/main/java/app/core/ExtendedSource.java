/*
 * Extends BaseSource without adding members, giving a narrower type name.
 */
package app.core;

public interface ExtendedSource extends BaseSource {
}
