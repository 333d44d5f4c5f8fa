package app.core;

import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Lays the shortcut list out again once the window has laid out the new content (once only: a
 * layout request on every layout pass would lay the window out without end).
 */
public final class RequestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final BackgroundTask2 owner;

  public RequestLayoutListener(final BackgroundTask2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onGlobalLayout() {
    ((lib3c_shortcut_create) this.owner.owner).groupList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    ((lib3c_shortcut_create) this.owner.owner).groupList.requestLayout();
  }
}
