// Stand-in for a library result owner type of unclear origin (library code, not this app's).
package app.core;

public interface StoreResult {
}
