package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import ccc71.rm.R;

import core.AppUtils;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_check_box;

/**
 * Yes/no question. The answer goes to callback. A typed question offers "do not ask again": a
 * remembered answer is given at once without showing anything. withNo adds the No button;
 * delayed keeps Yes disabled for three seconds.
 */
public class YesNoDialog {
    // ordinals of the typed questions now on screen, so one is never shown twice
    public static final ArrayList<Integer> activeRequestTypes = new ArrayList<>();

    public AlertDialog dialog;
    public CompletionListener callback;
    public String positiveLabel;
    public String pendingButtonText;

    public YesNoDialog(Activity activity, String message, CompletionListener callback) {
        this(activity, ConfirmationType.PERMANENT, message, callback, true, false);
    }

    public YesNoDialog(Activity activity, String message, CompletionListener callback, boolean withNo) {
        this(activity, ConfirmationType.PERMANENT, message, callback, withNo, false);
    }

    public YesNoDialog(Context context, int messageId, CompletionListener callback) {
        this(context, ConfirmationType.PERMANENT, context.getString(messageId), callback, true, false);
    }

    public YesNoDialog(Activity activity, int messageId, CompletionListener callback, boolean withNo, boolean delayed) {
        this(activity, ConfirmationType.PERMANENT, activity.getString(messageId), callback, withNo, delayed);
    }

    /**
     * The dialog stays null when the answer is remembered or the same typed question is already on
     * screen; no dialog is shown then.
     */
    public YesNoDialog(Context context, ConfirmationType type, String message, CompletionListener callback, boolean withNo, boolean delayed) {
        this.callback = callback;
        boolean typed = type != ConfirmationType.PERMANENT;
        if (typed) {
            // a remembered answer is given without asking
            String key = getAskAgainKey(type);
            if (AppUtils.getPrefs().contains(key)) {
                boolean answer = AppUtils.getPrefs().getBoolean(key, false);
                // The remembered answer goes straight to the caller, and this instance keeps no
                // callback to answer a second time.
                this.callback = null;
                if (callback != null) callback.onComplete(answer);
                return;
            }
            // Returns before anything is built, so a second request for the same type gets no
            // answer from this instance.
            if (activeRequestTypes.contains(type.ordinal())) return;
            // Only typed questions are tracked; PERMANENT ones may be stacked any number of times.
            activeRequestTypes.add(type.ordinal());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        lib3c_check_box checkBox = null;
        if (typed) {
            checkBox = new lib3c_check_box(context);
            checkBox.setText(R.string.text_dont_ask_again);
            LinearLayout layout = new LinearLayout(context);
            // The padding is in raw pixels, not dp.
            layout.setPadding(24, 8, 24, 0);
            layout.addView(checkBox);
            builder.setView(layout);
        }
        // The positive and negative listeners take the box and the type in opposite orders; the
        // two constructors tell the buttons apart.
        builder.setPositiveButton(android.R.string.yes, new RebootClickListener(this, type, checkBox));
        if (withNo) {
            builder.setNegativeButton(android.R.string.no, new RebootClickListener(this, checkBox, type));
        }
        // A cancel is passed with no check box, so a dismissed dialog has no "do not ask again" to
        // read.
        builder.setOnCancelListener(d -> new RebootClickListener(this, (lib3c_check_box) null, type).onClick(d, 0));
        dialog = builder.create();
        dialog.show();
        // This is read after show(), and the countdown ticker puts it back on the button when the
        // delay ends.
        positiveLabel = context.getString(android.R.string.yes);

        if (checkBox != null && withNo) {
            // a remembered "no" would never let the action run again, so only "yes" can be kept
            checkBox.setOnCheckedChangeListener(new CheckedChangeAdapter(this, 1));
        }
        if (delayed) {
            // The buttons exist only once the dialog is shown, so this lookup must stay after
            // show().
            Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (yes != null) {
                pendingButtonText = positiveLabel;
                yes.setEnabled(false);
                // The ticker runs on the main looper because it changes the button's text and
                // enabled state.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new CountdownTicker(this, type, yes, handler));
            }
        }
    }

    public static String getAskAgainKey(ConfirmationType type) {
        // ROOT_REQUEST is stored under -255 rather than its ordinal
        return "YesNo_Ask_" + (type == ConfirmationType.ROOT_REQUEST ? -255 : type.ordinal());
    }

    /**
     * Remembers the answer for this question type; it is then given without asking.
     */
    public static void setAskAgainPreference(ConfirmationType type, boolean answer) {
        // The key is the one checked in the constructor. Once it is written, that type is never
        // shown again until the key is removed.
        SharedPrefsEditor editor = AppUtils.getEditor();
        editor.putBoolean(getAskAgainKey(type), answer);
        AppUtils.applyOrCommit(editor);
    }
}
