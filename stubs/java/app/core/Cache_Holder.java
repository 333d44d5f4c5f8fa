// Stand-in for Google datatransport / firebase-encoders (Cache_Holder; library code, not this app's): the work scheduler part of a runtime.
package app.core;

public interface Cache_Holder extends Store {
}
