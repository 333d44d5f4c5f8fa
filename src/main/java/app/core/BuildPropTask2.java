/*
 * Runs one of several small jobs chosen by kind: restoring or backing up the system build.prop
 * through root calls, resetting the notification shortcut setting, clearing a settings cache, or
 * building a progress notification. doInBackground does the work for the chosen kind and leaves
 * its output in state. onPostExecute runs afterwards and reads state and host to update the UI or
 * the foreground service. The types expected in host and state differ for each kind, so the
 * constructor arguments must match the kind passed in.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import ccc71.rm.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;

import lib3c.lib3c_root;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

public final class BuildPropTask2 extends BackgroundTask {
    /**
     * Selects the job: 0 restores, 1 backs up, 2 resets the shortcut, 3 clears the cache, and any
     * other value builds the progress notification. Both phases switch on it the same way.
     */
    public final int kind;
    /**
     * Owner of the job, whose type depends on kind: for example a BuildPropFragment for kind 1, a
     * BrowseCallback when kind 0 finishes, or a lib3c_progress_service for the default case.
     */
    public final Object host;
    /**
     * Carries data between the two phases: the backup file for kinds 0 and 1, the settings
     * activity for kinds 2 and 3, and the built Notification for the default case.
     */
    public Object state;


    /**
     * Used when state is known up front, such as the backup file for a restore or the settings
     * activity for kinds 2 and 3.
     */
    public BuildPropTask2(int kind, Object host, Object state) {
        this.kind = kind;
        this.host = host;
        this.state = state;
    }

    /**
     * Every branch returns null; anything onPostExecute needs is stored in state instead.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        final Object owner = this.host;
        switch (kind) {
            case 0: {
                // For a restore, args must be an Activity array whose first element supplies the
                // context.
                final Activity context = ((Activity[]) args)[0];
                BuildManager.restoreBuildProp(context);
                final StorageFile backup = (StorageFile) state;
                final String toFile = backup.getAbsolutePath();
                final AvailabilityChecker checker = new AvailabilityChecker(context);
                String fromFile;
                // A null target path means there is no backup file, so the restore falls back to
                // build.prop.original. The copy in /system is used when it exists, and the
                // one in the app data directory otherwise.
                if (toFile == null) {
                    fromFile = checker.resolvePath("/system/build.prop.original");
                    final StorageFile file = FileFactory.fromPath(fromFile);
                    if (!file.exists()) {
                        final String data = AppUtils.resolveDataDirectory(lib3c_root.getAppContext());
                        fromFile = AppUtils.joinPath(data, "builds/build.prop.original");
                    }
                }
                else {
                    fromFile = toFile;
                }
                final File from = new File(fromFile);
                if (from.exists()) {
                    // The remount with true before the copy and with false after it bracket the
                    // write to /system; both are skipped when ensureModule returns true.
                    if (!checker.ensureModule()) {
                        lib3c_root.remountFileSystem("/system/build.prop", true);
                    }
                    lib3c_root.copyFile(from.getAbsolutePath(), checker.resolvePath("/system/build.prop"));
                    // Gives the copied file the system_file SELinux label used for files under
                    // /system.
                    lib3c_root.setSecurityContext("u:object_r:system_file:s0", checker.resolvePath("/system/build.prop"));
                    if (!checker.ensureModule()) {
                        lib3c_root.remountFileSystem("/system/build.prop", false);
                    }
                }
                else {
                    // When the source is missing, nothing is copied or remounted; only a warning
                    // is logged.
                    Log.w("3c.app.rom", "Cannot restore build.prop from " + fromFile + " file does not exists");
                }
                return null;
            }
            case 1: {
                // The backup name is buildsPath, then "build.", then the current time in
                // fileNameFormat, so the name changes with the time of each backup.
                final StorageFile backup = FileFactory.fromPath(((BuildPropFragment) owner).buildsPath + "build." + DateFormats.fileNameFormat.format(new Date()));
                // Stored before the copy so onPostExecute can show the backup's file name.
                this.state = backup;
                lib3c_root.copyFile("/system/build.prop", backup.getAbsolutePath());
                // Sets mode 644 on the new backup: readable by all, writable only by its owner.
                lib3c_root.chmodFile(true, false, "644", ((ArchiveFile) this.state).getAbsolutePath());
                return null;
            }
            case 2: {
                final lib3c_ui_settings context = (lib3c_ui_settings) this.state;
                final SharedPrefsEditor editor = AppUtils.getEditor();
                // Writing -1 to both the preference and unknownVersion resets the shortcut choice
                // before the receiver state is refreshed below.
                editor.putInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
                AppUtils.applyOrCommit(editor);
                lib3c_shortcut_service.unknownVersion = -1;
                try {
                    // updateSettings is looked up by reflection and called as a static method,
                    // with a null receiver, using the fragment's context. Any failure, including a
                    // missing method, is ignored so the reset still finishes.
                    final Method m = AbstractServiceConnection.class.getMethod("updateSettings", Context.class);
                    m.invoke(null, ((lib3c_base_notification_fragment) owner).getContext());
                } catch (Exception ignored) {}
                lib3c_shortcut_service.updateReceiverState(context);
                return null;
            }
            case 3: {
                UiUtils.createSettingsInterface().clearCache(((lib3c_general_fragment) owner).getActivity());
                return null;
            }
            default: {
                // args hold the progress entry and then the number of entries; that number becomes
                // the notification's badge only when it is above 1.
                final ProgressEntry entry = (ProgressEntry) args[0];
                final int size = (Integer) args[1];
                final Context serviceContext = (lib3c_progress_service) owner;
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(serviceContext.getApplicationContext());
                builder.setSmallIcon(UiUtils.getShortcutIcon(serviceContext.getApplicationContext(), entry.icon, false));
                builder.setContentTitle(entry.title);
                builder.setTicker(entry.title);
                builder.setWhen(entry.date.getTime());
                builder.setOngoing(true);
                if (size > 1) {
                    builder.setNumber(size);
                }
                builder.setOnlyAlertOnce(true);
                // Progress uses a 0 to 100 scale, so entry.progress is a percentage: 40 draws the
                // bar at 40 and the text reads "40%".
                builder.setProgress(100, entry.progress, false);
                final Intent intent = new Intent(serviceContext.getApplicationContext(), lib3c_ui_progress.class);
                // The entry's hashCode identifies the job to the progress activity opened from the
                // notification.
                intent.putExtra("ccc71.background.activity_id", entry.hashCode());
                intent.setAction("background");
                intent.putExtra("ccc71.progress.cancellable", entry.cancellable);
                intent.putExtra("ccc71.progress.icon", entry.icon);
                intent.putExtra("android.intent.extra.TITLE", entry.title);
                intent.putExtra("ccc71.progress.msg", entry.message);
                intent.putExtra("ccc71.progress.msg2", entry.message2);
                // Tells the activity whether the owning service is the UI variant.
                intent.putExtra("ccc71.progress.ui", serviceContext instanceof lib3c_ui_progress_service);
                intent.putExtra("ccc71.progress.indeterminate", entry.indeterminate);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 1 with FLAG_UPDATE_CURRENT makes each new notification update the
                // extras of the same pending intent. FLAG_IMMUTABLE supplies the mutability flag
                // that Android 12 and later require.
                final PendingIntent pendingIntent = PendingIntent.getActivity(serviceContext.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                // With progress 40 and message2 "Copying", the text reads "40% - Copying".
                if (entry.message2 != null) {
                    builder.setContentText(entry.progress + "%" + " - " + entry.message2);
                }
                else {
                    builder.setContentText(entry.progress + "%");
                }
                final Context appContext = serviceContext.getApplicationContext();
                // Channels exist only from Android O. There the progress channel is fetched or
                // created, its name and description are set from the current strings, and it is
                // registered again, which updates an existing channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        NotificationChannel channel = NotificationChannels2.getProgressChannel(manager);
                        if (channel == null) {
                            Diagnostics.ensureLoaded();
                            channel = NotificationChannels2.createProgressChannel(appContext.getString(R.string.notification_channel_progress_title));
                            channel.setDescription(appContext.getString(R.string.notification_channel_progress));
                        }
                        else {
                            channel.setName(appContext.getString(R.string.notification_channel_progress_title));
                            channel.setDescription(appContext.getString(R.string.notification_channel_progress));
                        }
                        NotificationChannels2.setChannelDefaults(channel);
                        NotificationChannels2.setChannelFlags(channel);
                        manager.createNotificationChannel(channel);
                    }
                    // The channel id and group are set even when the manager was null.
                    builder.setChannelId("progress");
                    builder.setGroup("progress");
                }
                // The built notification is left in state for onPostExecute to post.
                this.state = builder.build();
                return null;
            }
        }
    }

    /**
     * Runs after doInBackground and reads what that method left in state.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                final BrowseCallback callback = (BrowseCallback) this.host;
                // All UI work is skipped when the fragment is finishing or has no activity.
                if (!((BuildPropFragment) callback.owner).isFinishing()) {
                    final BuildPropFragment fragment = (BuildPropFragment) callback.owner;
                    if (fragment.getActivity() != null) {
                        final File buildProp = new File("/system/build.prop");
                        // The restore is reported as OK when the backup file and
                        // /system/build.prop have the same length, otherwise as failed; in either
                        // case the build list is then reloaded.
                        if (((StorageFile) this.state).length() == buildProp.length()) {
                            AppUtils.showMessage(fragment.rootView, R.string.text_build_prop_restore_ok);
                        }
                        else {
                            AppUtils.showMessage(fragment.rootView, R.string.text_build_prop_restore_ko);
                        }
                        fragment.reloadBuilds(true);
                    }
                }
                return;
            }
            case 1: {
                final BuildPropFragment fragment = (BuildPropFragment) this.host;
                if (fragment.getHostContext() != null) {
                    // The dialog shows the backup's name, relabels the negative button to OK and
                    // labels the positive one with the explorer string. ActionListener2 with
                    // action 18 receives the choice.
                    final YesNoDialog dialog = new YesNoDialog(fragment.getActivity(), fragment.getString(R.string.text_build_prop_backed_up) + " " + ((ArchiveFile) this.state).getName(), new ActionListener2(this, 18));
                    dialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(android.R.string.ok);
                    final AlertDialog alertDialog = dialog.dialog;
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(dialog.positiveLabel = alertDialog.getContext().getString(R.string.activity_explorer));
                }
                return;
            }
            case 2: {
                ((lib3c_base_notification_fragment) this.host).getClass();
                return;
            }
            case 3: {
                AppUtils.showToast((lib3c_ui_settings) this.state, R.string.text_op_success);
                return;
            }
            default: {
                // If the SDK check itself throws, the method returns without touching the service.
                boolean isAtLeastN = false;
                try {
                    isAtLeastN = SystemHelper.isSdkAtLeast(Build.VERSION_CODES.N);
                } catch (Exception ignored) {
                    return;
                }
                final lib3c_progress_service service = (lib3c_progress_service) this.host;
                try {
                    // On Android N and later, the current foreground notification is detached
                    // before the new one is posted.
                    if (isAtLeastN) {
                        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH);
                    }
                    // Android 14 requires a foreground service type, so special use is passed
                    // there and 0 on older versions. Id 4 is reused, so each update replaces the
                    // same notification; errors are ignored.
                    if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                        ServiceCompat.startForeground(service, 4, (Notification) this.state, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                    }
                    else {
                        ServiceCompat.startForeground(service, 4, (Notification) this.state, 0);
                    }
                } catch (Exception ignored2) {}

                return;
            }
        }
    }

    /**
     * Takes a component as host and leaves state null until doInBackground fills it, as it does
     * for a backup and for the progress notification.
     */
    public BuildPropTask2(ComponentCallbacks callbacks, int kind) {
        this.kind = kind;
        this.host = callbacks;
    }
}
