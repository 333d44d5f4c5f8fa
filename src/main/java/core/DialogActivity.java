package core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.UiUtils;

import lib3c.lib3c_root;

/**
 * A screen shown as a dialog over the app, in the app's dialog theme and language, with a row of
 * buttons (negative, positive) under its content. Buttons are set before the content.
 */
public abstract class DialogActivity extends AppCompatActivity {
	public int positiveText = 0;
	public View.OnClickListener positiveListener = null;
	public int negativeText = 0;
	public View.OnClickListener negativeListener = null;

	@Override
	public void attachBaseContext(Context base) {
		// Only the first context is kept, and it is the raw base, not the localized wrapper.
		if (lib3c_root.getAppContext() == null)
			lib3c_root.setAppContext(base);
		// The base is wrapped before super so that resources load in the app's chosen language
		// from the start.
		super.attachBaseContext(UiUtils.createLocalizedContext(base));
		UiUtils.refreshLocale(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, while no views have been made yet.
		setTheme(UiUtils.getDialogThemeResource());
		super.onCreate(savedInstanceState);
	}

	/**
	 * This has to be called before setContentView; a later call does not change a layout already
	 * built.
	 */
	public final void setPositiveButton(int textId, View.OnClickListener listener) {
		positiveText = textId;
		positiveListener = listener;
	}

	public final void setNegativeButton(int textId, View.OnClickListener listener) {
		negativeText = textId;
		negativeListener = listener;
	}

	@Override
	public void setContentView(View view) {
		// With no buttons set, the view is used as it is and not wrapped.
		if (positiveText == 0 && negativeText == 0) {
			super.setContentView(view);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the content fill the space above the button row.
		layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Negative comes first, so it sits left of positive. Each present button takes an equal
		// share of the row.
		if (negativeText != 0)
			buttons.addView(makeButton(negativeText, negativeListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (positiveText != 0)
			buttons.addView(makeButton(positiveText, positiveListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.setContentView(layout);
	}

	private Button makeButton(int textId, View.OnClickListener listener) {
		Button button = new Button(this, null, android.R.attr.buttonBarButtonStyle);
		button.setText(textId);
		button.setOnClickListener(listener);
		return button;
	}
}
