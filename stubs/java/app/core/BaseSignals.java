// Stand-in for the Kotlin standard library (BaseSignals; library code, not this app's): kotlin.Function, the marker of all function types.
package app.core;

public interface BaseSignals {
}
