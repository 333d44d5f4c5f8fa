/*
 * Gives each thread its own EventLoop. The first call on a thread creates a ThreadEventLoop bound
 * to that thread, and later calls on the same thread return it.
 */
package app.core;

public abstract class CurrentThreadHolder {
    public static final ThreadLocal threadState = new ThreadLocal();

    public static EventLoop current() {
        ThreadLocal threadLocal = threadState;
        EventLoop eventLoop = (EventLoop) threadLocal.get();
        if (eventLoop != null) {
            return eventLoop;
        }
        ThreadEventLoop newLoop = new ThreadEventLoop(Thread.currentThread());
        threadLocal.set(newLoop);
        return newLoop;
    }
}
