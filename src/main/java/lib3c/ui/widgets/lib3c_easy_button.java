package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.HueDrawableCache;
import app.core.ClickHandler;
import app.core.UiUtils;
import core.AppUtils;

import ccc71.rm.R;

import lib3c.lib3c_root;

/**
 * Composite main-menu button: an inner button with icon, bold title, separator and text layered on
 * top, an optional settings button and a dim sheet shown when disabled.
 */
public class lib3c_easy_button extends LinearLayout implements View.OnClickListener {
	public static final int DEFAULT_VALUE = 0;
	public final lib3c_button button;
	public final AppCompatImageView icon;
	public final lib3c_text_view titleView;
	public final lib3c_text_view textView;
	public final ColorStateList textColors;
	public final AppCompatImageButton settingsButton;
	public View.OnClickListener clickListener;
	
	public lib3c_easy_button(Context context) {
		this(context, null);
	}
	
	public lib3c_easy_button(Context context, AttributeSet attrs) {
		super(context, attrs);

		boolean lightTheme = !isInEditMode() && AppUtils.isLightTheme();

		float dip5 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

		LayoutParams params;
		// 5dp and 10dp in pixels, e.g. density 3.0 gives 15 and 30.
		int dip10 = (int) (2 * dip5);
		int dip5i = (int) dip5;

		// First item, the button itself
		FrameLayout frameLayout = new FrameLayout(context);
		addView(frameLayout);
		// top margin for the frame
		params = (LayoutParams) frameLayout.getLayoutParams();
		params.setMargins(0,(int) (3*dip5),0,0);
		// set to maximum size
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;

		button = new lib3c_button(context);
		button.setId(R.id.button);
		frameLayout.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// We pick up the colors used by button
		textColors = button.getTextColors();

		// Layout within the button frame
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(HORIZONTAL);
		frameLayout.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// keep the content above the button
		ll.setPadding(dip10,dip10,dip10,dip10);
		// Raises the content row above the inner button, whose elevation would otherwise draw it
		// on top.
		ll.setZ(9999);

		// First icon
		icon = new AppCompatImageView(context);
		icon.setId(R.id.src);
		ll.addView(icon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params = (LayoutParams) icon.getLayoutParams();
		params.setMargins(0, 0, dip10, 0);
		params.gravity = Gravity.CENTER;

		// Second item, linear layout containing the labels
		LinearLayout labels = new LinearLayout(context);
		labels.setOrientation(VERTICAL);
		ll.addView(labels, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params = (LayoutParams) labels.getLayoutParams();
		params.setMargins(dip5i, 0, dip5i, 0);
		params.weight = 1.0f;

		// Labels top to bottom, title on top
		titleView = new lib3c_text_view(context);
		titleView.setId(android.R.id.title);
		titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER);
		labels.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// separator
		View separator = new lib3c_separator_view(context);
		labels.addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT,1));
		params = (LayoutParams) separator.getLayoutParams();
		params.setMargins(0, dip5i, 0, dip5i);

		// text below
		textView = new lib3c_text_view(context);
		textView.setGravity(Gravity.CENTER);
		textView.setId(R.id.text);
		textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		labels.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));

		// Next icon, the settings in here
		settingsButton = new AppCompatImageButton(context);
		settingsButton.setId(R.id.settings);
		settingsButton.setContentDescription(context.getString(R.string.menu_settings));
		settingsButton.setBackgroundResource(0);

		// Chooses the settings icon by the flat-icon setting, button count below 15 and icon
		// theme; edit mode always takes the first branch.
		if (isInEditMode() || (!AppUtils.isFlatIcons() && (UiUtils.getMainButtonsCount(context) < 15 || !AppUtils.isDefaultIconTheme(lib3c_root.getAppContext()))))
			settingsButton.setImageResource(2131231413);
		else if (lightTheme)
			settingsButton.setImageResource(R.drawable.ic_action_settings_light);
		else
			settingsButton.setImageResource(R.drawable.ic_action_settings);
		ll.addView(settingsButton, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params = (LayoutParams) settingsButton.getLayoutParams();
		params.gravity = Gravity.CENTER;
		settingsButton.setVisibility(View.GONE);

		// Last item in button frame, hidden semi transparent sheet that will be used to block views when disabled
		View disabler = new View(context);
		disabler.setId(R.id.disabler);
		disabler.setBackgroundColor(0x70000000);
		disabler.setVisibility(View.GONE);
		frameLayout.addView(disabler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// setBackgroundResource is overridden to target button, so it is only valid after button
		// exists.
		requestLayout();

		// Get main button settings
		int buttonNo = isInEditMode() ? 0 : UiUtils.getMainButtonsCount(context);
		// Get text color to use if it changes in a theme
		int textColor = 0;
		if (buttonNo > 0) {
			// alternate button backgrounds take the other theme's text color
			boolean lightButton = (((buttonNo - 1) % 2) != 0);
			//If matching, set the primary text color, else use default color from theme
			if (lightButton == lightTheme) {
				if (lightButton)
					textColor = context.getResources().getColor(android.R.color.primary_text_light, null);
				else
					textColor = context.getResources().getColor(android.R.color.primary_text_dark, null);
			}
		}

		// set background
		if (buttonNo == 0)
			setBackgroundResource(R.drawable.empty);
		else if (buttonNo > 0) {
			// buttonDrawables is indexed from 0 while buttonNo starts at 1.
			setBackgroundResource(UiUtils.buttonDrawables[buttonNo - 1]);
		}

		// variables to parse from the attributes
		int text_id = R.string.text_n_a;
		String title = null;
		int icon_id = R.drawable.icon;
		String action = null;

		// parse attributes from the XML definition
		if (attrs != null) {
			text_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", R.string.text_n_a);
            title = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", R.string.text_n_a));
			icon_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", R.drawable.icon);
			// Still the default means src was not a plain resource reference; a "?" theme
			// attribute id is then resolved through the current theme.
			if (icon_id == R.drawable.icon) {
				//Get from theme
				String icon_name = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
				if (icon_name != null && icon_name.startsWith("?")) {
					icon_name = icon_name.substring(1);
					int resId = -1;
					try {
						resId = Integer.parseInt(icon_name);
					} catch (NumberFormatException e) {
						// stays -1
					}
					// An unparsable id stays -1, so getResourceId returns its default 0.
					TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
					icon_id = a.getResourceId(0, 0);
				}
			}
			action = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "action");
		}

		// Populate the fields in the layout
		if (title != null) {
			// hide the icon for this icon theme
			boolean hideIcon = (!isInEditMode() && AppUtils.isDefaultIconTheme(context));
			// A '$' in the action or an "_prefs" suffix marks a button that has its own settings
			// page.
			if (action != null && (action.indexOf('$') != -1 || action.endsWith("_prefs"))) {
				settingsButton.setVisibility(View.VISIBLE);
				settingsButton.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
				settingsButton.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
				settingsButton.setOnClickListener(new ClickHandler(2, this, action));
			}

			float textSize = 12;  // default text size in edit mode
			if (!isInEditMode()) textSize = AppUtils.getFontSize();

			//Populate the fields
			if (text_id > 0) textView.setText(text_id);
			else textView.setText("");
			textView.setTextSize(textSize * 0.7f);
			if (textColor != 0)
				textView.setTextColor(textColor);
			else
				textView.setTextColor(textColors);
			setContentDescription(title);
			button.setContentDescription(title);

			titleView.setText(title);
			titleView.setTextSize(textSize * 0.8f);
			if (textColor != 0)
				titleView.setTextColor(textColor);
			else
				titleView.setTextColor(textColors);

			if (hideIcon)
				icon.setVisibility(View.INVISIBLE);
			else {
				// round icons are either tinted flat or hue-shifted
				if (!isInEditMode() && AppUtils.isRoundIcons()) {
					if (AppUtils.isFlatIcons()) {
						icon.setImageResource(icon_id);
						icon.setColorFilter(AppUtils.getUsageColor());
					} else
						HueDrawableCache.applyHue(icon_id, 0, context, icon);
				} else
					icon.setImageResource(icon_id);
				icon.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
				icon.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
			}
		}

		setZ(5 * getResources().getDisplayMetrics().density);  // move everything to front
	}
	
	/**
	 * Called by the LinearLayout constructor before button is assigned, hence the null check.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		// the background goes to the inner button only
		if (button != null)
			button.setBackgroundResource(resid);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
		// show the disabler sheet over the button when disabled
		findViewById(R.id.disabler).setVisibility(enabled?View.GONE:View.VISIBLE);
	}
	
	/**
	 * The listener is held here and triggered by the inner button, which takes the clicks; the
	 * callback receives this composite view, not the inner button.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Save for future use
		clickListener = l;
		// clicks on the inner button are forwarded to the listener
		button.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(this);
	}
	
}
