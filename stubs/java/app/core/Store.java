// Stand-in for Google datatransport / firebase-encoders (Store; library code, not this app's): the work scheduler handed to the task runner.
package app.core;

public interface Store {
}
