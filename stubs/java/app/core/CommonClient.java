// Stand-in for GMS's common API client record (library code, not this app's).
package app.core;

public final class CommonClient {
}
