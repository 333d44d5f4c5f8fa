/*
 * Shows the translation table for the device's current language, lets the user search it, and
 * sends or saves the edited texts. onCreate reads the locale and starts TaskLoader with this
 * activity. The other handlers find the TranslationAdapter on the translation_table list and work
 * on its parallel handles, texts, originals and mSortedIndex arrays. When the list or adapter is
 * not there yet, they do nothing. A search runs only on submit; it starts below the top visible
 * row and wraps round to the top. The send item passes handles and texts to TranslationExporter,
 * and onStop passes them to BackgroundWork.
 */
package lib3c.ui.settings.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import core.HelpActivity;
import app.core.TranslationExporter;
import app.core.TranslationAdapter;
import app.core.SearchViews;
import app.core.TaskLoader;
import core.AppUtils;
import app.core.BackgroundWork;

import ccc71.rm.R;

import java.util.Locale;

import lib3c.ui.widgets.lib3c_search_view;

public class lib3c_translate extends HelpActivity implements SearchView.OnQueryTextListener
{
    /**
     * Locale of the current configuration, captured in onCreate. The search lower-cases translated
     * texts and handles with it, while originals are lower-cased with Locale.US.
     */
    public Locale             locale;
    /**
     * Set in onCreateOptionsMenu. onQueryTextSubmit collapses it after each search, and a submit
     * can only come from the search view inside it.
     */
    public MenuItem           searchMenuItem;
    /**
     * Search widget built by SearchViews with this activity as its query listener; onDestroy
     * releases it.
     */
    public lib3c_search_view              searchView;

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=276";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_translate);

        Configuration configuration = getResources().getConfiguration();
        // Configuration.locale is the single primary locale; both the title and the search use it.
        locale = configuration.locale;

        // The title names the language being translated, written as the default locale spells it.
        setTitle(getString(R.string.translation) + " - " + locale.getDisplayLanguage());

        // Loading runs through TaskLoader with this activity. Until it finishes the list may have
        // no adapter, which every handler below checks for.
        TaskLoader loader = new TaskLoader(this);
        loader.execute(this);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.at_menu_translate, menu);

        searchMenuItem = menu.findItem(R.id.menu_search);
        // Ties the search view to the search menu item with this activity as OnQueryTextListener,
        // so submits reach onQueryTextSubmit.
        searchView = SearchViews.setupSearchView(
                this, 0,
                null, searchMenuItem, this, null, null, false);
        // The submit button is needed because typing alone never searches: onQueryTextChange
        // returns false.
        searchView.setSubmitButtonEnabled(true);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (searchView != null)
            searchView.release();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_send) {
            ListView trTable = findViewById(R.id.translation_table);
            if (trTable != null) {
                TranslationAdapter adapter = (TranslationAdapter) trTable.getAdapter();
                if (adapter != null) {
                    String[] texts = adapter.texts;
                    // results has the same length as texts and starts as all nulls; it goes to the
                    // exporter together with handles and texts.
                    String[] results = new String[texts.length];
                    TranslationExporter exporter = new TranslationExporter(this, this, adapter.handles, texts, results);
                    exporter.execute(new Void[0]);
                }
            }
            // The send item counts as handled even when there is no list or adapter to export.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        ListView trTable = findViewById(R.id.translation_table);
        if (trTable != null)
            trTable.requestFocus();
    }

    @Override
    public final boolean onQueryTextChange(String query)
    {
        // Returning false leaves typing to the search view's default handling, so no search runs
        // until submit.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query)
    {
        String query_lc;
        if (query.length() == 0)
            query_lc = null;
        else
            query_lc = query.toLowerCase(Locale.getDefault());
        
        boolean found = false;
        ListView trTable = findViewById(R.id.translation_table);
        if (trTable != null) {
            TranslationAdapter adapter = (TranslationAdapter) trTable.getAdapter();
            if (adapter != null) {
                // The search starts one row below the first visible row, so submitting the same
                // query again moves on to the next match. Example: if the first visible row is 5
                // of 20, the first pass checks sorted rows 6 to 19 and the wrap-around pass checks
                // rows 0 to 5.
                int pos = trTable.getFirstVisiblePosition() + 1;

                // The adapter holds its context weakly. If that context has been cleared, no
                // search runs and found stays false.
                lib3c_translate m_context = (lib3c_translate) adapter.m_context.get();
                if (m_context != null) {
                    String[] handles = adapter.handles;
                    int count = handles.length;
                    for (int i = pos; i < count; i++) {
                        // List positions go through mSortedIndex to reach the underlying arrays. A
                        // row matches if the query appears in its text (activity locale), its
                        // original (Locale.US, skipped when null) or its handle (activity locale,
                        // skipped when null).
                        if (!adapter.texts[adapter.mSortedIndex[i]].toLowerCase(m_context.locale).contains(query_lc)) {
                            if (adapter.originals[adapter.mSortedIndex[i]] == null ||
                                    !adapter.originals[adapter.mSortedIndex[i]].toLowerCase(Locale.US).contains(query_lc)) {
                                if (adapter.handles[adapter.mSortedIndex[i]] != null &&
                                        adapter.handles[adapter.mSortedIndex[i]].toLowerCase(m_context.locale).contains(query_lc)) {
                                    found = true;
                                    pos = i;
                                    break;
                                }
                                continue;
                            }
                        }
                        found = true;
                        pos = i;
                        break;
                    }
                    
                    if (!found) {
                        // The wrap-around pass covers the rows above the start point and matches
                        // only on text and original, not on handle.
                        for (int i = 0; i < pos; i++) {
                            if (!adapter.texts[adapter.mSortedIndex[i]].toLowerCase(m_context.locale).contains(query_lc)) {
                                if (adapter.originals[adapter.mSortedIndex[i]] == null ||
                                        !adapter.originals[adapter.mSortedIndex[i]].toLowerCase(Locale.US).contains(query_lc)) {
                                    continue;
                                }
                            }
                            found = true;
                            pos = i;
                            break;
                        }
                    }
                } else {
                    Log.w("3c.ui", "Can't search!");
                }
                
                // Now scroll to it, if we have it
                if (found) {
                    // setSelectionFromTop with an offset of 0 puts the matched row at the very top
                    // of the list.
                    trTable.setSelection(pos);
                    trTable.setSelectionFromTop(pos, 0);
                } else {
                    AppUtils.showToast(this, R.string.text_search_nothing_found);
                }
            }
        }
        // The search view closes after every submit, whether or not a match was found.
        searchMenuItem.collapseActionView();
        return true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        
        ListView trTable = findViewById(R.id.translation_table);
        if (trTable != null) {
            TranslationAdapter adapter = (TranslationAdapter) trTable.getAdapter();
            // Nothing is handed on while loading has not produced texts yet.
            if ((adapter != null) && (adapter.texts != null)) {
                Object[] handlesAndTexts = new Object[2];
                handlesAndTexts[0] = adapter.handles;
                handlesAndTexts[1] = adapter.texts;
                // Handles go in slot 0 and texts in slot 1 of the two-slot array given to
                // BackgroundWork.
                new BackgroundWork(8, this, handlesAndTexts);
            }
        }
    }
}
