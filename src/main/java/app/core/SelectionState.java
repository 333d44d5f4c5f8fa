package app.core;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * File filter of the browse dialog: kind 1 keeps font files (.ttf), any other kind keeps all.
 */
public final class SelectionState implements FilenameFilter {
    public final int kind;

    public SelectionState(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (kind == 1) {
            // Locale.ROOT keeps lower-casing the same in every language, so "FONT.TTF" matches
            // too.
            return name.toLowerCase(Locale.ROOT).endsWith(".ttf");
        }
        return true;
    }
}
