// Stand-in for a library version mapping interface of unclear origin (library code, not this app's).
package app.core;

public interface VersionMapper {
	int normalizeVersion(int version);
}
