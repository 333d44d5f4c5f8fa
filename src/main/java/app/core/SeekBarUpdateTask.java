/*
 * Sets a seek value bar to a fixed value and then makes its listener recompute its channels.
 */
package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

public final class SeekBarUpdateTask extends BackgroundTask {

    public final lib3c_seek_value_bar seekBar;
    public int progress;
    public final int targetValue;

    public SeekBarUpdateTask(lib3c_seek_value_bar seekBar, int progress) {
        this.seekBar = seekBar;
        this.targetValue = progress;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // After this copy, progress always equals targetValue, so both branches in onPostExecute
        // set the same value.
        this.progress = this.targetValue;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (this.progress != this.targetValue) {
            this.seekBar.setValue(this.progress);
        } else {
            this.seekBar.setValue(this.targetValue);
        }

        // A non-null listener must be a ColorPickerDialog, or the cast throws ClassCastException.
        ValueListener listener = this.seekBar.listener;
        if (listener != null) {
            ((ColorPickerDialog) listener).applyChannels();
        }
    }
}
