// Stand-in for the Kotlin standard library (ValueHolder; library code, not this app's): a held value.
package app.core;

public interface ValueHolder {
}
