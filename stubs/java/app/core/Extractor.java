// Stand-in for Play Core's asset-pack extractor type (library code, not this app's).
package app.core;

public interface Extractor {
}
