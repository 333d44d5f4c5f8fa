// Stand-in for a library value type of unclear origin (library code, not this app's).
package app.core;

public interface ValueType {
}
