// Stand-in for kotlinx.coroutines (Owner; library code, not this app's): the owner of a slot buffer.
package app.core;

public interface Owner {
}
