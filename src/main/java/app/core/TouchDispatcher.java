/*
 * One OnTouchListener class serves several widgets, and kind decides how target is cast and used.
 * Kind 0 hands the event to a DragStartHelper and returns its answer. Kinds 2, 3 and 4, and any
 * other value, dismiss the popupWindow of a date, days, drop-down or time widget when a touch
 * lands outside it. Kind 1 falls to the default branch and treats target as the time widget.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.view.DragStartHelper;

import com.google.android.material.search.SearchView;

import lib3c.ui.widgets.lib3c_drop_date;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_drop_time;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Returning the helper's result lets the helper mark the event as consumed.
                return ((DragStartHelper) target).onTouch(view, motionEvent);
            case 2: {
                int dateDefault = lib3c_drop_date.DEFAULT_VALUE;
                lib3c_drop_date dropDate = (lib3c_drop_date) target;
                PopupWindow popupWindow;
                // ACTION_MASK strips the pointer index bits, and ACTION_OUTSIDE arrives when the
                // touch falls outside the window; with no popup present nothing happens.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE && (popupWindow = dropDate.popupWindow) != null) {
                    popupWindow.dismiss();
                }
                break;
            }
            case 3: {
                int daysDefault = lib3c_drop_days.DEFAULT_VALUE;
                lib3c_drop_days dropDays = (lib3c_drop_days) target;
                PopupWindow popupWindow;
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE && (popupWindow = dropDays.popupWindow) != null) {
                    popupWindow.dismiss();
                }
                break;
            }
            case 4: {
                int downDefault = lib3c_drop_down.DEFAULT_VALUE;
                lib3c_drop_down dropDown = (lib3c_drop_down) target;
                PopupWindow popupWindow;
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE && (popupWindow = dropDown.popupWindow) != null) {
                    popupWindow.dismiss();
                }
                break;
            }
            default: {
                int timeDefault = lib3c_drop_time.DEFAULT_VALUE;
                lib3c_drop_time dropTime = (lib3c_drop_time) target;
                PopupWindow popupWindow;
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE && (popupWindow = dropTime.popupWindow) != null) {
                    popupWindow.dismiss();
                }
                break;
            }
        }
        // Kinds other than 0 end here and report the event as not consumed, so normal handling
        // continues.
        return false;
    }
}
