/*
 * Runs a color picker dialog in which a color wheel, a gradient, an alpha strip and four seek bars
 * edit one shared currentColor, and reports the choice through a ColorSelectionListener. onCreate
 * must run first: it finds every view, sets each bar to 0–255, wires the widgets and buttons, and
 * forces the initial color in. applyChannels packs the four bar values into one ARGB int, pushes
 * it to the three color widgets and calls setColor. setColor moves the bars and tints the OK
 * swatch. onClick closes the dialog, passing either currentColor or the optional middleColor set
 * through setMiddleColor.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import ccc71.rm.R;

import lib3c.ui.widgets.lib3c_color_alpha;
import lib3c.ui.widgets.lib3c_color_gradient;
import lib3c.ui.widgets.lib3c_color_view;
import lib3c.ui.widgets.lib3c_seek_value_bar;

public final class ColorPickerDialog extends ThemedDialog implements View.OnClickListener, ValueListener, ValueChangingListener {
    public final ColorSelectionListener listener;
    public final int initialColor;
    /**
     * Color that OK reports; it stays 0 until onCreate's forced setColor call.
     */
    public int currentColor;
    public lib3c_seek_value_bar alphaBar;
    public lib3c_seek_value_bar blueBar;
    public lib3c_seek_value_bar greenBar;
    public lib3c_seek_value_bar redBar;
    public lib3c_color_alpha colorAlpha;
    public lib3c_color_gradient colorGradient;
    public lib3c_color_view colorWheel;
    /**
     * Stays null until setMiddleColor is called with a nonzero text resource; only then does the
     * middle button report a color.
     */
    public Integer middleColor;

    public ColorPickerDialog(Activity context, ColorSelectionListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    /**
     * When color equals currentColor and force is false, the bars and the OK swatch are left as
     * they are. The bars are assigned in onCreate, so calling this earlier throws on the first
     * setValue.
     */
    public final void setColor(int color, boolean force) {
        if (this.currentColor != color || force) {
            this.currentColor = color;
            this.redBar.setValue(Color.red(color));
            this.greenBar.setValue(Color.green(color));
            this.blueBar.setValue(Color.blue(color));
            this.alphaBar.setValue(Color.alpha(color));
            findViewById(R.id.color_ok).setBackgroundColor(color);
        }
    }

    /**
     * Packs alpha into bits 24–31, then red, green and blue. With each value in 0–255 the shifted
     * parts never overlap, so the additions act like a bitwise OR: a=255, r=16, g=32, b=48 gives
     * 0xFF102030, a negative int that is still a valid ARGB color.
     */
    public final void applyChannels() {
        // Any exception in this block, such as bars not yet assigned, is swallowed. Widget updates
        // that already ran stay in place.
        try {
            int r = this.redBar.getValue();
            int g = this.greenBar.getValue();
            int b = this.blueBar.getValue();
            int a = this.alphaBar.getValue();
            // A fully transparent currentColor is made opaque before setColor compares it with the
            // new value.
            if (Color.alpha(this.currentColor) == 0) {
                this.currentColor |= 0xff000000;
            }
            int converted = (a << 24) + (r << 16) + (g << 8) + b;
            this.colorGradient.setInitialColor(converted);
            this.colorWheel.setInitialColor(converted);
            this.colorAlpha.setInitialColor(converted);
            setColor(converted, false);
        } catch (Exception e) {
        }
    }

    /**
     * current goes to Button.setText(int), so it is a string resource id, and 0 makes the call do
     * nothing. middleColor is stored even when the color_middle view is absent.
     */
    public final void setMiddleColor(int current, int color) {
        if (current != 0) {
            View v = findViewById(R.id.color_middle);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                v.setBackgroundColor(color);
                Button b = (Button) findViewById(R.id.button_middle);
                b.setVisibility(View.VISIBLE);
                b.setText(current);
            }
            this.middleColor = color;
        }
    }

    @Override
    public final void onClick(View view) {
        // OK and the wheel report currentColor, cancel reports nothing, and the middle button
        // reports middleColor only if it is set. Every matched id dismisses, even when listener is
        // null. Any other id is ignored.
        int id = view.getId();
        ColorSelectionListener listener = this.listener;
        if (id == R.id.button_ok) {
            if (listener != null) {
                listener.onColorSelected(this.currentColor);
            }
            dismiss();
        } else if (id == R.id.button_cancel) {
            dismiss();
        } else if (id == R.id.color_wheel) {
            if (listener != null) {
                listener.onColorSelected(this.currentColor);
            }
            dismiss();
        } else if (id == R.id.button_middle) {
            if (this.middleColor != null && listener != null) {
                listener.onColorSelected(this.middleColor);
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four setters differ only by this index; below they become the wheel's select
        // listener, the gradient's updater, the wheel's change updater and the alpha strip's
        // updater.
        InitialColorSetter wheelSelectSetter = new InitialColorSetter(this, 0);
        InitialColorSetter gradientSetter = new InitialColorSetter(this, 1);
        InitialColorSetter wheelChangeSetter = new InitialColorSetter(this, 2);
        InitialColorSetter alphaSetter = new InitialColorSetter(this, 3);
        setContentView(R.layout.color_dialog);
        View dialogView = findViewById(R.id.color_dialog);
        // Assumes color_dialog has a grandparent; widens that container to wrap_content.
        ViewParent container = dialogView.getParent().getParent();
        if (container instanceof ViewGroup) {
            ViewGroup.LayoutParams lp = ((ViewGroup) container).getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        this.colorWheel = (lib3c_color_view) findViewById(R.id.color_wheel);
        this.colorGradient = (lib3c_color_gradient) findViewById(R.id.color_gradient);
        this.colorAlpha = (lib3c_color_alpha) findViewById(R.id.color_alpha);
        this.redBar = (lib3c_seek_value_bar) findViewById(R.id.color_red);
        this.greenBar = (lib3c_seek_value_bar) findViewById(R.id.color_green);
        this.blueBar = (lib3c_seek_value_bar) findViewById(R.id.color_blue);
        this.alphaBar = (lib3c_seek_value_bar) findViewById(R.id.color_a);
        this.redBar.setDialogContext(this.activity);
        this.greenBar.setDialogContext(this.activity);
        this.blueBar.setDialogContext(this.activity);
        this.alphaBar.setDialogContext(this.activity);
        // The not-available value -1 lies outside the 0–255 range the bars receive next.
        this.redBar.setNAValue(-1);
        this.greenBar.setNAValue(-1);
        this.blueBar.setNAValue(-1);
        this.alphaBar.setNAValue(-1);
        this.redBar.setUnit("");
        this.redBar.setValueRange(0, 255);
        this.redBar.setStep(1);
        this.greenBar.setUnit("");
        this.greenBar.setValueRange(0, 255);
        this.greenBar.setStep(1);
        this.blueBar.setUnit("");
        this.blueBar.setValueRange(0, 255);
        this.blueBar.setStep(1);
        this.alphaBar.setUnit("");
        this.alphaBar.setValueRange(0, 255);
        this.alphaBar.setStep(1);
        this.colorWheel.setOnColorSelectedListener(wheelSelectSetter);
        this.colorWheel.setOnColorChangeUpdater(wheelChangeSetter);
        this.colorGradient.setOnColorChangeUpdater(gradientSetter);
        this.colorAlpha.setOnColorChangeUpdater(alphaSetter);
        this.colorGradient.setInitialColor(this.initialColor);
        this.colorWheel.setInitialColor(this.initialColor);
        this.colorAlpha.setInitialColor(this.initialColor);
        // The cancel swatch keeps the starting color, while the OK swatch follows currentColor
        // through setColor.
        findViewById(R.id.color_cancel).setBackgroundColor(this.initialColor);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_middle).setOnClickListener(this);
        this.redBar.setOnValueChanged(this);
        this.greenBar.setOnValueChanged(this);
        this.blueBar.setOnValueChanged(this);
        this.alphaBar.setOnValueChanged(this);
        this.redBar.setOnValueChanging(this);
        this.greenBar.setOnValueChanging(this);
        this.blueBar.setOnValueChanging(this);
        this.alphaBar.setOnValueChanging(this);
        setTitle(R.string.text_pick_color);
        // force is required because currentColor starts at 0. Otherwise an initialColor of 0 would
        // match it and leave the bars and OK swatch unset.
        setColor(this.initialColor, true);
    }
}
