// Stand-in for the Kotlin standard library (MappedMarker; library code, not this app's): KMappedMarker.
package app.core;

public interface MappedMarker {
}
