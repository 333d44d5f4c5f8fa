/*
 * Handles background task messages on the looper's thread. Message what 1 carries a finished
 * result and what 2 carries a progress batch; any other code is ignored. Both read the task and
 * its parameters from the TaskArgs in message.obj.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AsyncJobHandler extends Handler {
    public AsyncJobHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            TaskArgs taskArgs = (TaskArgs) message.obj;
            int what = message.what;
            if (what != 1) {
                if (what == 2) {
                    BackgroundTask task = taskArgs.task;
                    Object[] values = taskArgs.params;
                    task.onProgressUpdate(values);
                }
                return;
            }
            BackgroundTask task = taskArgs.task;
            // The result is in params[0]. If the future was cancelled, onCancelled runs instead
            // and the result is dropped.
            Object result = taskArgs.params[0];
            try {
                if (task.future.isCancelled()) {
                    task.onCancelled();
                } else {
                    task.onPostExecute(result);
                }
            } catch (Throwable th) {
                Assertions.check(true, th);
            }
            // Status 3 is set even when the callback threw, because that exception is caught just
            // above.
            task.status = 3;
        } catch (Throwable failure) {
            Assertions.check(true, failure);
        }
    }
}
