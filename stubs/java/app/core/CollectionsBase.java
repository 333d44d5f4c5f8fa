// Stand-in for the Kotlin standard library (CollectionsBase; library code, not this app's): CollectionsKt's base.
package app.core;

public abstract class CollectionsBase {
}
