package app.core;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Mode 0 runs the task on the calling thread; modes 1 and other values hand it to
 * ArchTaskExecutor.
 */
public final class SwitchingExecutor implements Executor {
   public final int mode;

   public SwitchingExecutor(int mode) {
      this.mode = mode;
   }

   @Override
   public final void execute(Runnable runnable) {
      switch (this.mode) {
         case 0:
            runnable.run();
            break;
         case 1:
            ArchTaskExecutor.a(runnable);
            break;
         default:
            ArchTaskExecutor.b(runnable);
      }
   }
}
