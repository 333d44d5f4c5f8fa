package app.core;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/*
 * A Listener that triggers a call to another object's method, when the listener is activated.
 */
public final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  public final Object adapter;

  public CheckedChangeAdapter(Object objectToCall, int kind)
  {
      this.kind = kind;
      adapter = objectToCall;
  }

  /**
   * Kind 0 forwards to the chip. Any other kind disables the dialog's negative button while
   * the box is checked.
   */
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    switch (kind)
    {
    default:
        ((YesNoDialog) adapter).dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!checked);
        break;
    }
  }
}
