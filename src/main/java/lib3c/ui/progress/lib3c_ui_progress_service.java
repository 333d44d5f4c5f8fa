package lib3c.ui.progress;

/**
 * The progress service of tasks started from the app's screens; its notification opens
 * lib3c_ui_progress.
 */
public class lib3c_ui_progress_service extends lib3c_progress_service {
}
