// Stand-in for a Play Core asset-pack storage dependency type (library code, not this app's).
package app.core;

public interface StorageOptions {
}
