/*
 * Backs the build property list: getView binds each entry's name and value into a recycled row,
 * and tags the row and its child views with that entry so the single onClick handler can tell
 * which entry was touched. Clicking a row opens an edit dialog with the key locked. Clicking the
 * delete icon opens a delete-or-reset choice for custom entries and a delete confirmation for
 * other entries. Row and icon clicks are wired only while lib3c_root.isRooted is true. The
 * fragment is held weakly, and onClick does nothing once the fragment or its activity is gone.
 */
package app.core;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.lib3c_root;

public final class BuildPropAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Activity used to inflate rows and the edit layout and to resolve the theme's primary text
     * colour in getView.
     */
    public FragmentActivity activity;
    /**
     * Held weakly so the adapter does not keep the fragment alive; onClick checks it before
     * acting.
     */
    public WeakReference<BuildPropFragment> fragmentRef;
    /**
     * Backing list for getCount, getItem and getView. A null element leaves its row unbound, so
     * the row shows whatever it last displayed.
     */
    public ArrayList<BuildPropEntry> items;
    /**
     * Highlight colour for the names of modified entries and the values of modified or custom
     * entries. All other text uses the theme's primary colour.
     */
    public int textColor;

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        FragmentActivity activity = this.activity;
        if (view == null) {
            // The row click listener is attached only when a row is first inflated, so a row keeps
            // the root state that held at that moment.
            view = LayoutInflater.from(activity).inflate(R.layout.at_build_item, viewGroup, false);
            if (lib3c_root.isRooted) {
                view.setOnClickListener(this);
            }
        }
        BuildPropEntry entry = this.items.get(position);
        if (entry != null) {
            // The row, icon and name all carry the entry, so onClick can read it from whichever
            // view was clicked.
            view.setTag(entry);
            AppCompatImageView deleteIcon = (AppCompatImageView) view.findViewById(R.id.img);
            deleteIcon.setTag(entry);
            // The display id entry never offers deletion. The hidden icon's listener is cleared
            // because a recycled row may still carry one from an earlier binding.
            if (!entry.name.equals("ro.build.display.id") && lib3c_root.isRooted) {
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(this);
            } else {
                deleteIcon.setVisibility(View.GONE);
                deleteIcon.setOnClickListener(null);
            }
            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(entry.name);
            nameView.setTag(entry);
            boolean modified = entry.modified;
            int highlightColor = this.textColor;
            if (modified) {
                nameView.setTextColor(highlightColor);
            } else {
                TypedValue typedValue = new TypedValue();
                // Unchanged entries use the theme's primary text colour.
                activity.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
                nameView.setTextColor(AppCompatResources.getColorStateList(activity, typedValue.resourceId));
            }
            TextView valueView = (TextView) view.findViewById(R.id.build_prop_value);
            valueView.setText(entry.value);
            valueView.setTag(entry);
            // Custom entries that are not modified highlight only the value, while modified
            // entries highlight both name and value.
            if (modified || entry.custom) {
                valueView.setTextColor(highlightColor);
            } else {
                TypedValue typedValue2 = new TypedValue();
                activity.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue2, true);
                valueView.setTextColor(AppCompatResources.getColorStateList(activity, typedValue2.resourceId));
            }
        }
        return view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BuildPropFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        int id = view.getId();
        // Every clickable view was tagged with its entry in getView, so this cast recovers the
        // entry for either the row or the icon.
        BuildPropEntry entry = (BuildPropEntry) view.getTag();
        if (id == R.id.img) {
            // The delete and reset buttons each get their own BuildPropSaveListener, built from
            // the same entry and fragment but with the arguments in opposite order.
            if (entry.custom) {
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                alertBuilder.setTitle(R.string.text_build_prop_delete_or_reset);
                alertBuilder.setPositiveButton(R.string.text_delete, new BuildPropSaveListener(entry, fragment));
                alertBuilder.setNeutralButton(R.string.text_build_prop_reset, new BuildPropSaveListener(fragment, entry));
                alertBuilder.setNegativeButton(android.R.string.cancel, null);
                alertBuilder.show(false);
                return;
            }
            // Entries that are not custom get only a delete confirmation, handled by a kind 4
            // ColorPickListener that holds the entry and fragment.
            new YesNoDialog(activity, ConfirmationType.DELETE_PROP, activity.getString(R.string.text_build_prop_delete_confirm), new ColorPickListener(4, entry, fragment), true, false);
            return;
        }
        FragmentActivity context = this.activity;
        // Inflated with the clicked row as the layout parent but not attached to it, so the row's
        // layout params apply without the view being added.
        View editView = LayoutInflater.from(context).inflate(R.layout.at_buildprop_edit, (ViewGroup) view, false);
        EditText keyView = (EditText) editView.findViewById(R.id.build_prop_key);
        // The key is shown but locked, so this dialog can change only the value of an existing
        // property.
        keyView.setEnabled(false);
        EditText valueView = (EditText) editView.findViewById(R.id.build_prop_value);
        keyView.setText(entry.name);
        valueView.setText(entry.value);
        valueView.requestFocus();
        AlertBuilder editBuilder = new AlertBuilder(activity);
        editBuilder.setTitle(R.string.text_prop_edit);
        editBuilder.setView(editView);
        // The listener gets the value field itself, so it reads the edited text only when OK is
        // pressed.
        editBuilder.setPositiveButton(android.R.string.ok, new BuildPropEditListener(fragment, entry, valueView));
        editBuilder.setNegativeButton(android.R.string.cancel, null);
        editBuilder.show(true);
        // Runs after show so the field is already in the dialog when focus and the keyboard are
        // requested.
        UiUtils.focusAndShowKeyboard(context, valueView);
    }
}
