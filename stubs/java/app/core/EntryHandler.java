// Stand-in for Play Core's asset-pack slice entry handler type (library code, not this app's).
package app.core;

public interface EntryHandler {
}
