/*
 * Creates named threads for two task pools, with a counter per factory that numbers threads from 1
 * in creation order. Pool 0 threads are named lib3c_task, and threads of any other pool
 * lib3c_ui_task.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
    public final int poolId;
    public final AtomicInteger threadCounter;

    public TaskThreadFactory(int poolId) {
        this.poolId = poolId;
        switch (poolId) {
            case 1: {
                this.threadCounter = new AtomicInteger(1);
                break;
            }
            default: {
                this.threadCounter = new AtomicInteger(1);
                break;
            }
        }
    }

    @Override
    public final Thread newThread(final Runnable r) {
        switch (poolId) {
            case 0: {
                // getAndIncrement is atomic, so threads created at the same time still get
                // distinct numbers such as #1, #2, #3.
                return new Thread(r, "lib3c_task #" + this.threadCounter.getAndIncrement());
            }
            default: {
                return new Thread(r, "lib3c_ui_task #" + this.threadCounter.getAndIncrement());
            }
        }
    }
}
