/*
 * Counts down on a dialog button once per second before restoring its text and enabling it. Each
 * run reposts itself on the handler after 1000 ms until the count reaches zero.
 */
package app.core;

import android.os.Handler;
import android.widget.Button;

public final class CountdownTicker implements Runnable {
    public int remaining;
    public final Button button;
    public final Handler handler;
    public final YesNoDialog owner;

    public CountdownTicker(YesNoDialog owner, ConfirmationType type,
                           Button button, Handler handler) {
        this.owner = owner;
        this.button = button;
        this.handler = handler;
        this.remaining = 3;
    }

    @Override
    public final void run() {
        // Post-decrement: left holds the value before it. Starting from 3, the first three runs
        // show (3), (2) and (1), and the fourth run enables the button.
        int left = remaining--;
        Button btn = button;
        YesNoDialog owner = this.owner;
        if (left == 0) {
            btn.setEnabled(true);
            btn.setText(owner.pendingButtonText);
        } else {
            btn.setText(owner.pendingButtonText + " (" + (remaining + 1) + ")");
            handler.postDelayed(this, 1000L);
        }
    }
}
