/*
 * Base class for background jobs that report progress through the shared lib3c_progress_service
 * item list and, when started from an activity, a progress screen. onPreExecute puts a
 * ProgressItem at the head of that list and keeps its hashCode as notificationId. doInBackground
 * then runs doWork. Inside doWork, updateMessage and updateProgress publish codes that
 * onProgressUpdate stores in fields before refresh copies them into the matching item. A
 * notificationId of 0 means there is no entry, which stops refresh, hide and onCancelled from
 * acting.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import lib3c.lib3c_root;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;

public abstract class ProgressTask extends BackgroundTask implements ConfigMarker {
    /**
     * These constants serve both as publishProgress codes and as the state value copied into the
     * item.
     */
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_CURRENT = 2;

    public final Context context;
    public final boolean background;
    public final Activity activity;
    public final boolean cancellable;
    public final int icon;
    public final int type;
    public final boolean indeterminate;
    public final String title;
    public final lib3c_ui_progress_service progressService;
    public String message;
    public String message2;
    public int total;
    public int current;
    public int progress;
    public int maxProgress;
    public int state = STATE_PROGRESS;
    public int notificationId = 0;
    public boolean finished;
    public Object result;

    public abstract void doWork();

    /**
     * Defaults to a determinate bar that the user may cancel.
     */
    public ProgressTask(final Object parent, final String title, final int icon) {
        this(parent, title, icon, false, true);
    }

    /**
     * Resolves the title from a string resource, and the task cannot be cancelled.
     */
    public ProgressTask(final FragmentActivity parent, final int title, final int icon, final boolean indeterminate) {
        this(parent, parent.getString(title), icon, indeterminate, false);
    }

    /**
     * An Activity parent serves as both activity and context. A Fragment gives its activity's
     * application context, or its own context when detached. Any other parent must be a Context,
     * or the cast fails. An icon of 0 is replaced by R.drawable.empty.
     */
    public ProgressTask(final Object parent, final String title, final int iconResId, final boolean indeterminate, final boolean cancellable) {
        super();
        this.type = 1;
        this.indeterminate = indeterminate;
        this.cancellable = cancellable;
        if (parent instanceof Activity) {
            this.activity = (Activity) parent;
            this.context = (Context) parent;
        } else if (parent instanceof Fragment) {
            final Fragment fragment = (Fragment) parent;
            this.activity = fragment.getActivity();
            if (this.activity != null) {
                this.context = this.activity.getApplicationContext();
            } else {
                this.context = fragment.getContext();
            }
        } else {
            this.activity = null;
            this.context = (Context) parent;
        }
        final String rootMessage = lib3c_root.ErrorMessage;
        this.background = true;
        this.progressService = new lib3c_ui_progress_service();
        this.title = title;
        if (iconResId == 0) {
            this.icon = R.drawable.empty;
        } else {
            this.icon = iconResId;
        }
    }

    @Override
    public void onCancelled() {
        if (notificationId != 0) {
            progressService.cancel(context, notificationId);
            notificationId = -1;
        }
    }

    @Override
    public final void onProgressUpdate(final Object... values) {
        // values[0] is the update code. For codes 1 and 2 the layout is [code, max, progress,
        // message], and a null message keeps the previous text.
        final Object code = values[0];
        if (!(code instanceof Integer)) {
            return;
        }
        final int updateCode = (Integer) code;
        switch (updateCode) {
            case 0: {
                final Object[] info = (Object[]) values[1];
            }
            break;
            case STATE_PROGRESS: { // primary message and progress
                maxProgress = (Integer) values[1];
                progress = (Integer) values[2];
                final Object msg = values[3];
                if (msg != null) {
                    message = (String) msg;
                }
                refresh();
            }
            break;
            case STATE_CURRENT: { // secondary message and progress
                total = (Integer) values[1];
                current = (Integer) values[2];
                final Object msg = values[3];
                if (msg != null) {
                    message2 = (String) msg;
                }
                refresh();
            }
            break;
            case 3: { // confirmation
                // Confirmation needs a background task and at least one open progress activity.
                // Otherwise the question is answered at once with a null result so the waiting
                // task is not left hanging.
                if (!background || lib3c_ui_progress.activities.isEmpty()) {
                    Log.w("3c.ui.progress", "Confirmation message should not be asked from background services: " + background + " / " + lib3c_ui_progress.activities.size());
                    setResult(null);
                } else {
                    // The question goes to the first registered progress activity.
                    final Activity parentActivity = (Activity) lib3c_ui_progress.activities.get(0);
                    final Object msg = values[1];
                    onConfirm(parentActivity, msg);
                }
                if (future.isCancelled() && notificationId != 0) {
                    progressService.cancel(context, notificationId);
                    notificationId = 0;
                }
            }
            default:
            break;
        }
    }

    /**
     * By default every question is answered with null straight away. An override must call
     * setResult itself once it has an answer.
     */
    public void onConfirm(final Activity activity, final Object question) {
        setResult(null);
    }

    @Override
    public final void onPreExecute() {
        // Register a progress entry, start the progress service and, with an activity, the progress UI
        final Context target = activity != null ? activity : context;
        final ArrayList items = lib3c_progress_service.items;
        int id;
        // The lock is on the shared items list, the same lock refresh takes, so the item is added
        // and filled in as one step. Putting it at index 0 keeps the newest task first.
        synchronized (items) {
            final ProgressItem item = new ProgressItem();
            items.add(0, item);
            item.task = this;
            item.message = message;
            item.message2 = message2;
            item.title = title;
            item.icon = icon;
            item.cancellable = cancellable;
            item.indeterminate = indeterminate;
            item.percent = 0;
            item.showUi = activity != null;
            item.date = new Date();
            SystemHelper.startServiceSafely(target, new Intent(target.getApplicationContext(), lib3c_ui_progress_service.class));
            if (item.showUi) {
                final Intent intent = new Intent(target, lib3c_ui_progress.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(target instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("ccc71.progress.cancellable", cancellable);
                intent.putExtra("ccc71.progress.icon", icon);
                intent.putExtra("android.intent.extra.TITLE", title);
                intent.putExtra("ccc71.progress.msg", message);
                intent.putExtra("ccc71.progress.msg2", message2);
                intent.putExtra("ccc71.progress.ui", true);
                intent.putExtra("ccc71.progress.indeterminate", indeterminate);
                target.startActivity(intent);
            }
            // The item's hashCode becomes the task's handle. refresh finds the item again by
            // comparing hashCodes.
            id = item.hashCode();
        }
        notificationId = id;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        // Acquire a partial wakelock while the work runs
        PowerManager.WakeLock wl = null;
        // The partial wakelock is only taken when the permission is granted. Without it the work
        // still runs, but the CPU may sleep.
        if (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED) {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:tasks");
            wl.acquire();
        }
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try {
            // do heavy work
            doWork();
        } catch (Throwable ex) {
            // Anything doWork throws is logged and swallowed, so the wakelock release below always
            // runs. Results travel only through setResult, never through the null return.
            CommonUtils.logException(true, ex);
        }
        // Release the wakelock
        if (wl != null) {
            wl.release();
        }
        return null;
    }

    public void hide() {
        if (notificationId != 0) {
            progressService.cancel(context, notificationId);
            notificationId = 0;
        }
    }

    /**
     * Sends code 1, which sets maxProgress, progress and message, then refreshes.
     */
    public final void updateMessage(final int max, final int progress, final String message) {
        publishProgress(STATE_PROGRESS,  max, progress, message);
    }

    /**
     * Sends code 2 with a null message, which sets total and current but keeps message2.
     */
    public final void updateProgress(final int max, final int progress) {
        publishProgress(STATE_CURRENT,  max, progress, null);
    }

    public final void setResult(final Object result) {
        this.result = result;
        finished = true;
    }

    /**
     * Runs only after onPreExecute has set an id. It finds the matching item under the list lock,
     * copies counters, and for UI items also copies text and updates the notification directly.
     */
    public final void refresh() {
        final int id = notificationId;
        if (id == 0)
            return;

        final ArrayList items = lib3c_progress_service.items;
        synchronized (items) {
            final int size = items.size();
            if (size == 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                final ProgressItem item = (ProgressItem) lib3c_progress_service.items.get(i);
                if (item.hashCode() != id) {
                    continue;
                }
                item.progress = progress;
                item.maxProgress = maxProgress;
                item.state = state;
                item.current = current;
                item.total = total;
                item.type = type;
                if (item.showUi) {
                    item.message = message;
                    item.message2 = message2;
                    item.icon = icon;
                    if (title != null) {
                        item.title = title;
                    }
                    lib3c_progress_service.updateNotification(item);
                }
                // total above 1 takes priority: current 1 of total 4 gives 25. Otherwise progress
                // 50 of maxProgress 200 gives 25. When both are unset the value is 100.
                int percent = 100;
                if (total > 1) {
                    percent = current * 100 / total;
                } else if (maxProgress != 0) {
                    percent = progress * 100 / maxProgress;
                }
                // Nothing changed since the last update
                if (item.percent == percent
                        && (title == null || title.equals(item.title))
                        && Objects.equals(item.message, message)
                        && Objects.equals(item.message2, message2)
                        && item.icon == icon) {
                    return;
                }
                item.message = message;
                item.message2 = message2;
                item.icon = icon;
                item.percent = percent;
                if (title != null) {
                    item.title = title;
                }
                SystemHelper.startServiceSafely(context, new Intent(context.getApplicationContext(), lib3c_ui_progress_service.class));
                break;
            }
        }
    }
}
