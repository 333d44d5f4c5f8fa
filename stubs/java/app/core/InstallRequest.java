// Stand-in for Play Core's native-library extraction request (library code, not this app's): a zip entry and its library name.
package app.core;

public final class InstallRequest {
	public Object entry;
	public String libraryName;
}
