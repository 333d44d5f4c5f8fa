// Stand-in for a library source interface of unclear origin (library code, not this app's).
package app.core;

public interface BaseSource {
}
