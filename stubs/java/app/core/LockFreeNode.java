// Stand-in for kotlinx.coroutines (LockFreeNode; library code, not this app's): LockFreeLinkedListNode.
package app.core;

public abstract class LockFreeNode {
}
