package app.core;

import android.content.Context;

/**
 * A text shown in a panel; a click on it (ClickHandler kind 1) opens it when it is a link and
 * copies it otherwise, through the panel's host.
 */
public final class TextEntry {
    public final Panel panel;
    public final String text;

    /**
     * Each entry gets its own Panel around host; a click reaches the host through it.
     */
    public TextEntry(Context host, String text) {
        this.panel = new Panel(host);
        this.text = text;
    }

    /**
     * The screen holding the texts.
     */
    public static final class Panel {
        public final Context host;

        public Panel(Context host) {
            this.host = host;
        }
    }
}
