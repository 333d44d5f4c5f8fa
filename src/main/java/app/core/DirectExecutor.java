/*
 * Runs each task at once on the calling thread, with no queueing.
 */
package app.core;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
