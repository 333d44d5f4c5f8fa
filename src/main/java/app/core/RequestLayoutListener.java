package app.core;

import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Keeps the shortcut list laid out after the window's layout changes.
 */
public final class RequestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final BackgroundTask2 owner;

  public RequestLayoutListener(final BackgroundTask2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onGlobalLayout() {
    ((lib3c_shortcut_create) this.owner.owner).groupList.requestLayout();
  }
}
