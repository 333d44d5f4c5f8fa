package app.core;

import android.app.Activity;
import android.content.Intent;

import lib3c.app.rom.manager.activities.at_font_downloader;

/**
 * Receives a result: kind 0 restores the chosen build.prop backup, kind 1 installs the chosen font
 * file, kind 2 passes the consent answer on to its listener.
 */
public final class BrowseCallback extends ConsentCallbackBase {
    public final Object owner;
    public final int kind;

    public BrowseCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(Object result, boolean ok) {
        switch (kind) {
            case 0: {
                BuildPropFragment fragment = (BuildPropFragment) owner;
                Activity activity = fragment.getActivity();
                // Cancelled or empty results do nothing, and a detached fragment has no activity
                // to run the restore.
                if (ok && result != null && activity != null) {
                    // The activity goes to the task as its execute argument.
                    new BuildPropTask2(0, this, result).execute(new Activity[] { activity });
                }
                break;
            }
            case 1: {
                at_font_downloader activity = (at_font_downloader) owner;
                // The font is installed only while the activity is still running.
                if (ok && result != null && !activity.isFinishing()) {
                    new FontInstallTask(activity, ((StorageFile) result).getPath()).execute();
                }
                break;
            }
            default:
                ((ConsentCallbackBase) owner).onComplete(result, ok);
                break;
        }
    }

    /**
     * An activity result is handled as the answer itself.
     */
    public void onResult(Intent data, boolean ok) {
        onComplete(data, ok);
    }
}
