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

/**
 * Lists build.prop entries; editing and deleting are only wired up when the device is rooted.
 */
public final class BuildPropAdapter extends BaseAdapter implements View.OnClickListener {
    public FragmentActivity activity;
    public WeakReference<BuildPropFragment> fragmentRef;
    public ArrayList<BuildPropEntry> items;
    public int textColor;

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FragmentActivity fragmentActivity = this.activity;
        // The click listener is attached only to newly inflated rows, so recycled rows keep
        // whatever they got at inflation.
        if (view == null) {
            view = LayoutInflater.from(fragmentActivity).inflate(R.layout.at_build_item, viewGroup, false);
            if (lib3c_root.isRooted) {
                view.setOnClickListener(this);
            }
        }
        BuildPropEntry buildPropEntry = this.items.get(i);
        if (buildPropEntry != null) {
            // Each view holds the entry as its tag so onClick can find which entry was touched.
            view.setTag(buildPropEntry);
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.img);
            appCompatImageView.setTag(buildPropEntry);
            // The display id entry never shows the delete icon.
            if (!buildPropEntry.name.equals("ro.build.display.id") && lib3c_root.isRooted) {
                appCompatImageView.setVisibility(0);
                appCompatImageView.setOnClickListener(this);
            } else {
                appCompatImageView.setVisibility(8);
                appCompatImageView.setOnClickListener(null);
            }
            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText(buildPropEntry.name);
            textView.setTag(buildPropEntry);
            boolean z = buildPropEntry.modified;
            int i2 = this.textColor;
            if (z) {
                textView.setTextColor(i2);
            } else {
                TypedValue typedValue = new TypedValue();
                // Attribute 16842806 is android:textColorPrimary, used for unchanged entries.
                fragmentActivity.getTheme().resolveAttribute(16842806, typedValue, true);
                textView.setTextColor(AppCompatResources.getColorStateList(fragmentActivity, typedValue.resourceId));
            }
            TextView textView2 = (TextView) view.findViewById(R.id.build_prop_value);
            textView2.setText(buildPropEntry.value);
            textView2.setTag(buildPropEntry);
            // Values use the highlight colour when modified or custom; names only when modified.
            if (z || buildPropEntry.custom) {
                textView2.setTextColor(i2);
            } else {
                TypedValue typedValue2 = new TypedValue();
                fragmentActivity.getTheme().resolveAttribute(16842806, typedValue2, true);
                textView2.setTextColor(AppCompatResources.getColorStateList(fragmentActivity, typedValue2.resourceId));
            }
        }
        return view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is held weakly; clicks after it is gone do nothing.
        BuildPropFragment buildPropFragment = this.fragmentRef.get();
        if (buildPropFragment == null) {
            return;
        }
        FragmentActivity activity = buildPropFragment.getActivity();
        if (activity == null) {
            return;
        }
        int id = view.getId();
        BuildPropEntry buildPropEntry = (BuildPropEntry) view.getTag();
        if (id == R.id.img) {
            // Custom entries offer delete or reset; others only a confirmed delete.
            if (buildPropEntry.custom) {
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                alertBuilder.setTitle(R.string.text_build_prop_delete_or_reset);
                alertBuilder.setPositiveButton(R.string.text_delete, new BuildPropSaveListener(buildPropEntry, buildPropFragment));
                alertBuilder.setNeutralButton(R.string.text_build_prop_reset, new BuildPropSaveListener(buildPropFragment, buildPropEntry));
                // 17039360 is the platform Cancel string and 17039370 below is OK.
                alertBuilder.setNegativeButton(17039360, null);
                alertBuilder.show(false);
                return;
            }
            new YesNoDialog(activity, ConfirmationType.DELETE_PROP, activity.getString(R.string.text_build_prop_delete_confirm), new ColorPickListener(4, buildPropEntry, buildPropFragment), true, false);
            return;
        }
        FragmentActivity fragmentActivity = this.activity;
        View inflate = LayoutInflater.from(fragmentActivity).inflate(R.layout.at_buildprop_edit, (ViewGroup) view, false);
        EditText editText = (EditText) inflate.findViewById(R.id.build_prop_key);
        // The key cannot be edited, only the value.
        editText.setEnabled(false);
        EditText editText2 = (EditText) inflate.findViewById(R.id.build_prop_value);
        editText.setText(buildPropEntry.name);
        editText2.setText(buildPropEntry.value);
        editText2.requestFocus();
        AlertBuilder alertBuilder2 = new AlertBuilder(activity);
        alertBuilder2.setTitle(R.string.text_prop_edit);
        alertBuilder2.setView(inflate);
        alertBuilder2.setPositiveButton(17039370, new BuildPropEditListener(buildPropFragment, buildPropEntry, editText2));
        alertBuilder2.setNegativeButton(17039360, null);
        alertBuilder2.show(true);
        UiUtils.focusAndShowKeyboard(fragmentActivity, editText2);
    }
}
