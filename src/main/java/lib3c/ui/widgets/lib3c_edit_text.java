/*
 * EditText that catches the back key before the input method sees it, sending it to a registered
 * activity or closing a registered dialog, and tints every background it is given with the app's
 * usage colour.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import core.AppUtils;

public class lib3c_edit_text extends AppCompatEditText {
	public Dialog dialog;
	public Activity activity;
	public ColorMatrixColorFilter colorFilter;
	
	public lib3c_edit_text(Context context) {
		super(context);
	}
	
	public lib3c_edit_text(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The activity takes priority over the dialog; with neither set, normal handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// trap back key
			if (activity != null) {
				// pass to activity, once per press: the key's release is only trapped
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					activity.onBackPressed();
				return true;
			} else if (dialog != null) {
				// a dialog box, kill it
				dialog.dismiss();
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
	
	public void setActivityBackButton(Activity a) {
		activity = a;
	}
	
	public void setDialogDismissButton(Dialog d) {
		dialog = d;
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		try {
			if (!isInEditMode()) {
				// The filter is built once and reused for every later background.
				if (colorFilter == null) {
					int color = AppUtils.getUsageColor();
					// The matrix zeroes the drawable's colour channels and adds these values,
					// keeping only its alpha: usage colour 0xFF2196F3 gives r 33, g 150, b 243.
					float r = ((0x00ff0000 & color) >> 16);
					float g = ((0x0000ff00 & color) >> 8);
					float b = ((0x000000ff & color));
					
					// create a filter to set all the edit boxes borders
					float[] matrix = {
							0, 0, 0, 0, r,
							0, 0, 0, 0, g,
							0, 0, 0, 0, b,
							0, 0, 0, 1, 0};
					colorFilter = new ColorMatrixColorFilter(matrix);
				}
				
				background.setColorFilter(colorFilter);
			}
		} catch (Exception e) {
			// ignore
		}
		
		// Still reached when tinting fails, so the background is set either way.
		super.setBackgroundDrawable(background);
	}
}
