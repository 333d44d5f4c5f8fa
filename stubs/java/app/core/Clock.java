// Stand-in for GMS's Clock type (library code, not this app's).
package app.core;

public interface Clock {
}
