package app.core;

/**
 * Marks an activity whose tabs can be hidden; its fragments keep their filter text in the
 * session state under the hidden tabs key.
 */
public interface HiddenTabsHost {
}
