// Stand-in for Google datatransport / firebase-encoders (Options; library code, not this app's): the synchronization guard of the store.
package app.core;

public interface Options {
}
