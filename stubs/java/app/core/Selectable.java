// Stand-in for a library selection interface of unclear origin (library code, not this app's).
package app.core;

public interface Selectable {
}
