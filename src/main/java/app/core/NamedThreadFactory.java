/*
 * Creates threads whose name depends on threadType: 0 and 1 pick their own names, and any other
 * value falls back to the third name.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int threadType;

    public NamedThreadFactory(int threadType) {
        this.threadType = threadType;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.threadType) {
            case 0:
                return new Thread(runnable, "UpdateListenerExecutor");
            case 1:
                return new Thread(runnable, "AssetPackBackgroundExecutor");
            default:
                return new Thread(runnable, "SplitCompatBackgroundThread");
        }
    }
}
