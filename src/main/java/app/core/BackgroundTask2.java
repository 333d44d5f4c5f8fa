/*
 * Runs one of several loading jobs, chosen by kind. doInBackground reads data for its job into the
 * shared input and result fields: favorites, shortcut lists, a fonts page, font names, an image, a
 * boot-animation listing or a folder's files. onPostExecute later reads those same fields to build
 * or refresh the owner's views. The kind-specific constructors set kind, owner and the starting
 * input and result, often a fresh map, list or holder that doInBackground fills in place.
 * onProgressUpdate repeats the boot-animation list refresh for kind 0.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib3c.app.rom.manager.activities.at_font_downloader;
import lib3c.lib3c_root;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

public final class BackgroundTask2 extends BackgroundTask {
  /**
   * Selects the branch in every switch below. Values 0 to 6 each have their own case, and any
   * other value falls to the folder-browse branch.
   */
  public final int kind;
  /**
   * The object the results are applied to. Its expected type depends on kind (fragment, activity,
   * list view, image view, dialog or listener), and the casts throw if the two do not match.
   */
  public final Object owner;
  /**
   * Per-kind argument that doInBackground may replace with a derived value for onPostExecute: kind
   * 1 stores the image URL read from the view's tag, kind 2 the default font name and the browse
   * kind the current folder's parent.
   */
  public Object input;
  /**
   * Carries data from doInBackground to onPostExecute. For kinds 0, 3 and 6 the constructor's
   * container is filled in place rather than replaced, while kind 4 keeps its Context here
   * instead.
   */
  public Object result;

  /*
   * 	0 - BootAnimationFragment
   * 	1 - image loading
   * 	2 - FontChangerFragment
   * 	3 - at_font_downloader
   * 	4 - navigation drawer shortcuts
   * 	5 - lib3c_shortcut_create
   * 	6 - favorites dialog
   * 	other - browse dialog
   */

  public BackgroundTask2(final Object owner, final int kind) {
    // Used for kinds 1, 2 and the browse kind, whose doInBackground sets input and result itself
    // instead of reading values given at construction.
    this.kind = kind;
    this.owner = owner;
  }

  private final void clearState() {
  }

  /**
   * Reads the page at url; a page that cannot be read is logged and read as empty.
   */
  private static String fetchPage(final String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at end of stream; the whole page is held in
        // memory before it is decoded as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) page.write(buffer, 0, n);
        return page.toString("UTF-8");
      } finally {
        // Runs in finally so the connection is released whether the read succeeds or throws.
        connection.disconnect();
      }
    } catch (IOException e) {
      Log.e("3c.app.rom", "Failed to load " + url, e);
      // An empty page gives no line that the callers' parsers match, so their map or list simply
      // stays empty.
      return "";
    }
  }

  @Override
  public final Object doInBackground(final Object[] array) {
    switch (this.kind) {
      case 6: {
        // The database is opened on the activity passed as input; names and paths go into the
        // holder created by the constructor, which onPostExecute turns into the favorites dialog.
        FavoritesDatabase database = new FavoritesDatabase((Activity) this.input, 0);
        String[] names = database.getFavoriteNames();
        FavoritesHolder holder = (FavoritesHolder) this.result;
        holder.names = names;
        holder.paths = database.getFavoritePaths();
        database.close();
        return null;
      }
      case 5: {
        lib3c_shortcut_create activity = (lib3c_shortcut_create) this.owner;
        UiUtils.loadShortcuts(activity);
        // loadShortcuts must run first because the external branch reads the cache it fills;
        // without external shortcuts only the built-in list is offered.
        this.result = !activity.allowExternal ? lib3c_shortcut_create.getAvailableShortcuts() : UiUtils.shortcutCache;
        // Only a theme-restoring activity reads the stored icon colour, with the usage colour as
        // its default; otherwise the usage colour is used directly.
        if (activity.restoreTheme) {
          int color = AppUtils.getUsageColor();
          activity.theme = AppUtils.getPrefs().getInt("shortcut.icon.theme", color);
        } else {
          activity.theme = AppUtils.getUsageColor();
        }

        return null;
      }
      case 4:
        // Here result holds the Context; this call only fills the shared shortcut cache, which
        // onPostExecute checks for emptiness before building the drawer.
        UiUtils.loadShortcuts((Context) this.result);
        return null;
      case 3: {
        HashMap fonts = (HashMap) this.result;
        // Input is the page URL; lines holding an image tag supply an image src and a title, which
        // are paired into one map entry.
        String[] lines = ContextUtil.splitLines(fetchPage((String) this.input));
        String src = null;
        String title = null;

        for (String line : lines) {
          int index = line.indexOf("<img title");
          // Lines containing either of the two named gif images are skipped, so those tags never
          // yield an entry.
          if (index != -1 && !line.contains("ftottt.gif") && !line.contains("fttt.gif")) {
            int srcStart = line.indexOf("src=", index);
            if (srcStart != -1) {
              // Skips the four characters of src= plus the opening quote, so src="a.png" gives
              // a.png.
              srcStart += 5;
              int srcEnd = line.indexOf("\"", srcStart);
              if (srcEnd != -1) {
                src = line.substring(srcStart, srcEnd);
              }
            }

            // This search starts at the line's beginning rather than at the img tag, so the first
            // title= on the line wins; 7 skips title= and its quote.
            int titleStart = line.indexOf("title=");
            if (titleStart != -1) {
              titleStart += 7;
              int titleEnd = line.indexOf("\"", titleStart);
              if (titleEnd != -1) {
                title = line.substring(titleStart, titleEnd);
              }
            }
          }

          // src and title persist across lines until both are set, so one pair can come from two
          // lines; both are cleared after each entry.
          if (src != null && title != null) {
            String downloadUrl = "https://downloads.example/fonts/download/" + title.replace(" ", "");
            String fontUrl;
            // A title of Open Sans becomes OpenSans and then OpenSans-Regular.ttf; a title of
            // Roboto Regular ends in Regular, so replace turns it into Roboto-Regular.ttf (replace
            // affects every Regular in the URL).
            if (!downloadUrl.endsWith("Regular")) {
              fontUrl = downloadUrl + "-Regular.ttf";
            } else {
              fontUrl = downloadUrl.replace("Regular", "-Regular.ttf");
            }

            // A title such as Roboto-Regular first yields Roboto--Regular.ttf, which this
            // collapses to one dash. Keys are font file URLs and values preview image URLs, and a
            // repeated key overwrites the earlier image.
            fonts.put(fontUrl.replace("--", "-"), "https://downloads.example/fonts/" + src);
            src = null;
            title = null;
          }
        }

        return null;
      }
      case 2: {
        FontChangerFragment fragment = (FontChangerFragment) this.owner;
        // secondary holds the name selected in the default-font drop-down and primary the map of
        // fonts; loadFontsXml is called when either is still empty.
        ZipJob helper = new ZipJob(fragment.getAppContext());
        if ((String) helper.secondary == null) {
          helper.loadFontsXml();
        }

        this.input = (String) helper.secondary;
        HashMap primary = (HashMap) helper.primary;
        if (primary.size() == 0) {
          helper.loadFontsXml();
        }

        // Names are taken from the map read before the first reload above, so that reload only
        // changes the result if it fills the same map.
        String[] names = (String[]) primary.keySet().toArray(new String[0]);
        // The sorted names feed both the drop-down entries and the list adapter in onPostExecute.
        Arrays.sort(names, new NameComparator(2));
        this.result = names;
        return null;
      }
      case 1:
        try {
          // The URL comes from the tag of the first view passed in and is kept in input, so
          // onPostExecute can check that the owner still shows that URL.
          this.input = (String) ((ImageView[]) array)[0].getTag();
          try (InputStream in = new URL((String) this.input).openStream()) {
            // decodeStream returns null for data it cannot decode; any exception returns early and
            // leaves result as it was.
            this.result = BitmapFactory.decodeStream(in);
          }
        } catch (Exception e) {
          return null;
        }

        return null;
      case 0: {
        String baseUrl = (String) this.input;
        ArrayList urls = new ArrayList();

        // The input is the listing's URL: the page read from it gives the links, each prepended
        // with that URL.
        for (String line : ContextUtil.splitLines(fetchPage(baseUrl))) {
          int start = line.indexOf("<a href=\"");
          if (start != -1) {
            // 9 skips <a href=" so the name starts just after the quote; indexOf(34) finds the
            // closing double quote.
            start += 9;
            int end = line.indexOf(34, start);
            if (end != -1) {
              // Only %20 is decoded, so href="my%20anim.zip" gives my anim.zip; other escapes stay
              // as written.
              String name = line.substring(start, end).replace("%20", " ");
              if (name.endsWith(".zip")) {
                urls.add(baseUrl + name);
              }
            }
          }
        }

        ArrayList items = (ArrayList) this.result;
        int size = urls.size();

        for (int i = 0; i < size; ++i) {
          String url = (String) urls.get(i);
          // For base + Blue-Waves-bootanimation.zip the base is removed, then bootanimation.zip,
          // leaving Blue-Waves-, and the dashes become spaces: "Blue Waves ".
          String title = url.replace(baseUrl, "").replace("bootanimation.zip", "").replaceAll("-", " ");
          ItemInfo info = new ItemInfo();
          info.firstText = title;
          info.secondText = url;
          items.add(info);
        }

        // This pass covers every item in the list, including any added before this run; the
        // preview is the archive URL with .zip replaced by .png.
        for (ItemInfo info : (ArrayList<ItemInfo>) items) {
          info.fourthText = info.secondText.replace(".zip", ".png");
          info.thirdText = info.secondText;
        }

        return null;
      }
      default: {
        BrowseDialog dialog = (BrowseDialog) this.owner;
        // Lists the current folder; each child is then checked as an archive and marked recursive
        // according to the light-theme setting.
        this.result = FileFactory.create(dialog.currentFile.getAbsolutePath()).listFiles();
        this.input = dialog.currentFile.getParent();
        if (this.input != null) {
          ((ArchiveFile) this.input).isArchive();
          ((ArchiveFile) this.input).setRecursive(AppUtils.isLightTheme());
        }

        StorageFile[] files = (StorageFile[]) this.result;
        // listFiles can give null, in which case nothing is sorted and onPostExecute adds no
        // children.
        if (files != null) {
          for (StorageFile file : files) {
            ArchiveFile archive = (ArchiveFile) file;
            archive.isArchive();
            archive.setRecursive(AppUtils.isLightTheme());
          }

          // Sorted by the entries' natural order, so onPostExecute sees folders and files already
          // ordered.
          Arrays.sort((StorageFile[]) this.result);
        }

        return null;
      }
    }
  }

  @Override
  public final void onPostExecute(Object value) {
    switch (this.kind) {
      default: {
        BrowseDialog dialog = (BrowseDialog) this.owner;
        // Shows the canonical path of the folder being listed in the drop-down.
        dialog.dropDown.setText(dialog.currentFile.getCanonicalPath());
        StorageFile parent = (StorageFile) this.input;
        ArrayList entries = dialog.entries;
        // The parent goes in first, and only while the drop-down is visible, so it heads the list.
        if (parent != null && dialog.dropDownVisible) {
          entries.add(parent);
        }

        ArrayList folders = new ArrayList();
        ArrayList files = new ArrayList();
        StorageFile[] list = (StorageFile[]) this.result;
        if (list != null) {
          for (StorageFile file : list) {
            String path = file.getPath();
            File localFile = new File(path);
            // Archives count as folders and are shown only when dropDownVisible; other entries are
            // shown only when showButtons is off and they pass the selection filter, if one is
            // set.
            if (((ArchiveFile) file).isArchive()) {
              if (dialog.dropDownVisible) {
                folders.add(file);
              }
            } else if (!dialog.showButtons) {
              SelectionState selection = dialog.selection;
              if (selection == null || selection.accept(localFile, localFile.getName())) {
                files.add(file);
              }
            }
          }

          // Folders are appended before files, each group keeping the sorted order from
          // doInBackground.
          entries.addAll(folders);
          if (!dialog.showButtons) {
            entries.addAll(files);
          }
        }

        // Stops the pull-to-refresh indicator before the grid gets its new adapter.
        dialog.refreshLayout.setRefreshing(false);
        GridView gridView = dialog.gridView;
        if (gridView != null) {
          gridView.setAdapter(new BrowseAdapter(dialog));
        }

        return;
      }
      case 6: {
        Activity activity = (Activity) this.input;
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setCancelable(true);
        builder.setTitle(R.string.text_favs);
        FavoritesHolder holder = (FavoritesHolder) this.result;
        FavoritesAdapter adapter = new FavoritesAdapter(activity, holder);
        RefreshListener listener = (RefreshListener) this.owner;
        // The click handler is given the adapter and the owner, which acts as the refresh
        // listener.
        builder.setAdapterItems(adapter, new DialogClickHandler(this, adapter, listener));
        builder.setShowTitle(false);
        return;
      }
      case 5: {
        lib3c_shortcut_create activity = (lib3c_shortcut_create) this.owner;
        Context context = activity.getApplicationContext();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        lib3c_expandable_list_view listView = new lib3c_expandable_list_view(activity);
        activity.groupList = listView;
        int shortcutId = -1;
        // With the theme picker, the list takes all spare height (weight 1), so the bottom bar
        // stays below it.
        if (activity.restoreTheme) {
          layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        } else {
          layout.addView(listView);
        }

        int position = 0;
        boolean pinHome = activity.getIntent().getBooleanExtra("pin_home", false);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(bar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 5;
        params.rightMargin = 5;
        bar.setLayoutParams(params);
        // The remove button appears only when pinning to home for an existing source shortcut; it
        // is added to the main layout below the bar, not inside it.
        if (pinHome && activity.sourceIntent != null) {
          lib3c_button button = new lib3c_button(activity);
          button.setText(R.string.remove);
          button.setOnClickListener(new ActionClickListener(this, 2));
          layout.addView(button);
          button.setLayoutParams(params);
        }

        // With the theme picker the icon type is fixed at 2 to match the drop-down's selected
        // entry 2. Otherwise flat icons give 1 on light and 0 on dark, round icons give 4 unless
        // this is a notification shortcut, and anything else gives 2.
        if (activity.restoreTheme) {
          lib3c_drop_down dropDown = new lib3c_drop_down(activity);
          if (activity.notifShortcut) {
            dropDown.setEntries(R.array.notif_shortcut_theme_entries);
          } else {
            dropDown.setEntries(R.array.shortcut_theme_entries);
          }

          activity.iconType = 2;
          dropDown.setSelected(2);
          dropDown.setOnItemSelectedListener(activity);
          bar.addView(dropDown, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
          activity.iconPreview = new AppCompatImageView(activity);
          activity.iconPreview.setImageDrawable(Base64Alphabet.getThemedIcon(context, AppUtils.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, activity.theme));
          // The preview stays hidden until a selection makes it needed.
          activity.iconPreview.setVisibility(View.GONE);
          activity.iconPreview.setOnClickListener(activity);
          bar.addView(activity.iconPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else if (AppUtils.isFlatIcons()) {
          activity.iconType = AppUtils.isLightTheme() ? 1 : 0;
        } else if (!activity.notifShortcut && AppUtils.isRoundIcons()) {
          activity.iconType = 4;
        } else {
          activity.iconType = 2;
        }

        Intent intent = (Intent) this.input;
        int titleId;
        if (intent != null) {
          titleId = intent.getIntExtra("title", -1);
        } else {
          titleId = -1;
        }

        // Only a positive title resource id from the intent is used; -1 or 0 falls back to the
        // default title.
        if (titleId > 0) {
          activity.setTitle(titleId);
        } else {
          activity.setTitle(R.string.text_select_shortcut);
        }

        if (intent != null) {
          shortcutId = intent.getIntExtra("ccc71.shortcut.ID", -1);
        }

        // The input intent's id is the default, and a source intent's id overrides it when
        // present.
        activity.shortcutType = shortcutId;
        Intent sourceIntent = activity.sourceIntent;
        if (sourceIntent != null) {
          activity.shortcutType = sourceIntent.getIntExtra("ccc71.shortcut.ID", shortcutId);
        }

        AppEntry[] shortcuts = (AppEntry[]) this.result;
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(activity, null, shortcuts, activity.shortcutType, !activity.noInput, false, activity.iconType, activity.theme);
        activity.groupList.setAdapter(adapter);
        int groupCount = adapter.groups.length;

        // Every group is expanded so all shortcuts are visible at once.
        for (int i = 0; i < groupCount; ++i) {
          activity.groupList.expandGroup(i);
        }

        activity.setContentView(layout);

        // select the entry of the current shortcut
        AppEntry[] entries = (AppEntry[]) this.result;
        int shortcutType = activity.shortcutType;
        for (int i = 0; i < entries.length; ++i) {
          AppEntry entry = entries[i];
          if (activity.noInput) {
            int sortOrder = entry.sortOrder;
          }

          // position stays 0 when no entry matches, so the list then starts at the top.
          if (entry.shortcutId == shortcutType) {
            position = i;
            break;
          }
        }

        activity.groupList.setSelection(position);
        activity.groupList.smoothScrollToPosition(position);
        activity.groupList.setOnGroupClickListener(activity);
        activity.groupList.setOnChildClickListener(activity);
        // The listener removes itself on the first layout pass and asks the list to lay out once
        // more.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new RequestLayoutListener(this));
        return;
      }
      case 4:
        // Nothing is built when the cache is empty, or when the activity held by the weak
        // reference is gone or finishing.
        if (UiUtils.shortcutCache.length != 0) {
          WeakReference reference = (WeakReference) this.input;
          AppCompatActivity activity = (AppCompatActivity) reference.get();
          if (activity != null && !activity.isFinishing()) {
            AppEntry[] shortcuts = UiUtils.shortcutCache;
            int iconType;
            // The default icon theme gives -1. Flat icons give 3 if round, otherwise 1 on light
            // and 0 on dark. Other icons give 4 if round, otherwise 2.
            if (AppUtils.isDefaultIconTheme(lib3c_root.getAppContext())) {
              iconType = -1;
            } else if (AppUtils.isFlatIcons()) {
              if (AppUtils.isRoundIcons()) {
                iconType = 3;
              } else if (AppUtils.isLightTheme()) {
                iconType = 1;
              } else {
                iconType = 0;
              }
            } else if (AppUtils.isRoundIcons()) {
              iconType = 4;
            } else {
              iconType = 2;
            }

            int color = AppUtils.getUsageColor();
            ExpandableListView listView = (ExpandableListView) this.owner;
            NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(activity, listView, shortcuts, -1, false, true, iconType, color);
            adapter.expandGroups = true;
            listView = (ExpandableListView) this.owner;
            listView.setAdapter(adapter);
            AppEntry[] groups = adapter.groups;
            int groupCount = groups.length;

            for (int i = 0; i < groupCount; ++i) {
              // Only groups the adapter marks as expanded are opened, unlike the shortcut picker,
              // which opens every group.
              if (groups[i].expanded) {
                listView.expandGroup(i);
              }
            }

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
              // Sets both home-as-up and show-title in the action bar options.
              actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            }

            // low 16 bits: checked item, high bits: first visible position
            int positions = AppUtils.getPrefs().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
            // A stored value of 0x00030005 checks item 5 and scrolls so that position 3 is at the
            // top.
            listView.setItemChecked(positions & 0xffff, true);
            listView.setSelectionFromTop(positions >> 16, 0);
          }
        }

        return;
      case 3: {
        at_font_downloader downloader = (at_font_downloader) this.owner;
        // Hides the progress indicator and fills the list with the font-to-preview map built in
        // doInBackground.
        downloader.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
        ((ListView) downloader.findViewById(R.id.lv_fonts)).setAdapter(new FontListAdapter(downloader, (HashMap) this.result));
        return;
      }
      case 2: {
        FontChangerFragment fragment = (FontChangerFragment) this.owner;
        lib3c_drop_down dropDown = (lib3c_drop_down) fragment.rootView.findViewById(R.id.dd_default_font);
        // Without root the drop-down is still filled but disabled.
        if (!lib3c_root.rootReady) {
          dropDown.setEnabled(false);
        }

        dropDown.setEntries((String[]) this.result);
        // Selects the default font name that doInBackground stored in input.
        dropDown.setSelected((String) this.input);
        dropDown.setOnItemSelectedListener(fragment);
        ListView listView = (ListView) fragment.rootView.findViewById(R.id.lv_fonts);
        FragmentActivity activity = fragment.getActivity();
        listView.setAdapter(new BrowseAdapter(activity, (String[]) this.result));
        return;
      }
      case 1: {
        ImageView imageView = (ImageView) this.owner;
        // The bitmap is set only if the view's tag still equals the URL that was loaded, so a view
        // re-tagged during the load keeps its newer image.
        if (imageView.getTag().equals((String) this.input)) {
          imageView.setImageBitmap((Bitmap) this.result);
        }

        return;
      }
      case 0: {
        BootAnimationFragment fragment = (BootAnimationFragment) this.owner;
        // Hides the progress indicator and shows the animations collected in result.
        fragment.rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
        ListView listView = (ListView) fragment.rootView.findViewById(R.id.lv_animations);
        Context context = fragment.getAppContext();
        listView.setAdapter(new AnimationListAdapter(context, (ArrayList) this.result));
        return;
      }
    }
  }

  @Override
  public void onPreExecute() {
    switch (this.kind) {
    }
  }

  @Override
  public void onProgressUpdate(Object[] values) {
    switch (this.kind) {
      // Same refresh as onPostExecute for kind 0, showing whatever the shared list holds at the
      // moment of the update.
      case 0:
        BootAnimationFragment fragment = (BootAnimationFragment) this.owner;
        fragment.rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
        ((ListView) fragment.rootView.findViewById(R.id.lv_animations)).setAdapter(new AnimationListAdapter(fragment.getAppContext(), (ArrayList) this.result));
        return;
      default:
        return;
    }
  }

  /**
   * Favorites: the activity serves as input, as the database context and as the dialog host;
   * result is a fresh holder filled in doInBackground.
   */
  public BackgroundTask2(final Activity input, final RefreshListener owner) {
    super();
    this.kind = 6;
    this.input = input;
    this.owner = owner;
    this.result = new FavoritesHolder();
  }

  /**
   * Shortcut picker: the intent supplies the title and current shortcut id, and result is set in
   * doInBackground.
   */
  public BackgroundTask2(final lib3c_shortcut_create owner, final Intent input) {
    super();
    this.kind = 5;
    this.owner = owner;
    this.input = input;
  }

  /**
   * Fonts page: input is the page URL, and the map is filled with font file URL to preview image
   * URL.
   */
  public BackgroundTask2(final at_font_downloader owner, final String input) {
    super();
    this.kind = 3;
    this.owner = owner;
    this.input = input;
    this.result = new HashMap();
  }

  /**
   * Boot animations: input is the listing URL that archive names are appended to, and the list
   * receives one ItemInfo per archive.
   */
  public BackgroundTask2(final BootAnimationFragment owner, final String input) {
    super();
    this.kind = 0;
    this.owner = owner;
    this.input = input;
    this.result = new ArrayList();
  }

  /**
   * Drawer: the Context for loading shortcuts goes in result, while the activity is held only
   * through a weak reference, so the task does not keep it from being collected.
   */
  public BackgroundTask2(final Context result, final WeakReference input, final ExpandableListView owner) {
    super();
    this.kind = 4;
    this.result = result;
    this.input = input;
    this.owner = owner;
  }
}
