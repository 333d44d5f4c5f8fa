package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * Work posted after every screen was refreshed; kind 4 creates the settings screen that asked for
 * it again, as it is not among the refreshed ones.
 */
public final class DelayedRecreate implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedRecreate(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // A finishing activity is not recreated; other contexts and kinds do nothing.
                if (context instanceof Activity && !((Activity) context).isFinishing())
                    ((Activity) context).recreate();
                break;
        }
    }
}
