package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs task callbacks on the looper's thread: what 1 delivers the result, what 2 delivers
 * progress.
 */
public final class AsyncJobHandler extends Handler {
    public AsyncJobHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            TaskArgs taskArgs = (TaskArgs) message.obj;
            int i = message.what;
            if (i != 1) {
                if (i == 2) {
                    BackgroundTask backgroundTask = taskArgs.task;
                    Object[] objArr = taskArgs.params;
                    backgroundTask.onProgressUpdate(objArr);
                }
                return;
            }
            BackgroundTask backgroundTask2 = taskArgs.task;
            // The result travels as the first element of params.
            Object obj = taskArgs.params[0];
            try {
                if (backgroundTask2.future.isCancelled()) {
                    backgroundTask2.onCancelled();
                } else {
                    backgroundTask2.onPostExecute(obj);
                }
            } catch (Throwable th) {
                // A throwing callback is passed on to Assertions.check, and the status is still
                // set to 3 afterwards.
                Assertions.check(true, th);
            }
            backgroundTask2.status = 3;
        } catch (Throwable th2) {
            Assertions.check(true, th2);
        }
    }
}
