// Stand-in for Play Core's asset-pack storage type (library code, not this app's).
package app.core;

public interface Storage {
}
