/*
 * List adapter with two modes chosen by the constructor: a font list, where each row shows a font
 * name and a sample text in that typeface, and a browse dialog list of archive entries shown as
 * icon-and-name rows. The kind field switches every adapter method between the String array and
 * the ArrayList held in items, and context is either the activity or a weak reference to the
 * dialog.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.browse.widgets.lib3c_browse_item;

public final class BrowseAdapter extends BaseAdapter {
   public final Object context;
   public final Object items;
   /**
    * 0 for the font-name array mode, 1 for the archive-entry mode; it fixes how items and context
    * are cast.
    */
   public final int kind;

   /**
    * Copies the dialog's entries, so later changes to dialog.entries do not show in the list, and
    * holds the dialog only weakly so the adapter does not keep it reachable.
    */
   public BrowseAdapter(BrowseDialog dialog) {
      this.kind = 1;
      this.items = new ArrayList();
      this.context = new WeakReference(dialog);
      ((ArrayList)this.items).addAll(dialog.entries);
   }

   public BrowseAdapter(FragmentActivity activity, String[] fontNames) {
      this.kind = 0;
      this.context = activity;
      this.items = fontNames;
   }

   @Override
   public final int getCount() {
      switch(this.kind) {
      case 0:
         return ((String[])this.items).length;
      default:
         return ((ArrayList)this.items).size();
      }
   }

   @Override
   public final Object getItem(int position) {
      switch(this.kind) {
      case 0:
         return ((String[])this.items)[position];
      default:
         return ((ArrayList)this.items).get(position);
      }
   }

   @Override
   public final long getItemId(int position) {
      // Both modes use the position itself as the row id.
      switch(this.kind) {
      case 0:
         return (long)position;
      default:
         return (long)position;
      }
   }

   @Override
   public final View getView(final int position, View convertView, ViewGroup parent) {
      Object items = this.items;
      Object context = this.context;
      switch(this.kind) {
      case 0: {
         String fontName = ((String[])items)[position];
         if (convertView == null) {
            convertView = LayoutInflater.from((FragmentActivity)context).inflate(R.layout.at_font_item, parent, false);
         }
         ((TextView)convertView.findViewById(R.id.name)).setText(fontName);
         TextView sample = (TextView)convertView.findViewById(R.id.sample);
         // The sample shows the plain face of the named font.
         sample.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
         sample.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ\nabcdefghijklmnopqrstuvwxyz 0123456789'(-_)=+/");
         return convertView;
      }
      default: {
         // The dialog may already have been collected, and then no real row can be built.
         BrowseDialog dialog = (BrowseDialog)((WeakReference)context).get();
         View itemView;
         if (dialog == null) {
            // With no dialog, a blank View is returned for a fresh row and null otherwise,
            // including when a convertView is given.
            if (convertView == null && parent != null) {
               Context parentContext = parent.getContext();
               itemView = new View(parentContext);
            } else {
               itemView = null;
            }
         } else {
            ArchiveFile entry = (ArchiveFile)((ArrayList)items).get(position);
            int icon = entry.getIconRes(false);
            String name = entry.getName();
            // The first row links back to the parent folder unless it already is the current folder
            if (position == 0 && (entry.getParent() == null || entry.getParent().getPath().compareTo(dialog.currentDir.getPath()) != 0)) {
               icon = 2131231471;
               name = "..";
            }
            if (convertView == null) {
               Activity activity = dialog.activity;
               itemView = new lib3c_browse_item(activity, icon, name);
            } else {
               // A recycled row is assumed to be a lib3c_browse_item built by this branch, and is
               // updated in place.
               lib3c_browse_item browseItem = (lib3c_browse_item)convertView;
               browseItem.setIcon(icon);
               browseItem.setFileName(name);
               itemView = browseItem;
            }
            itemView.setFocusable(false);
            itemView.setClickable(false);
         }
         return itemView;
      }
      }
   }
}
