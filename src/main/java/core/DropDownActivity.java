package core;

import app.core.DropDownSelectionListener;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * A plain screen driven by drop-downs: their selections come to onDropDownSelected.
 */
public abstract class DropDownActivity extends HelpActivity implements DropDownSelectionListener {
	/**
	 * Receives the drop-down whose selection changed and the position now chosen in it.
	 */
	@Override
	public abstract void onDropDownSelected(lib3c_drop_down dropDown, int position);
}
