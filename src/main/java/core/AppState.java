package core;

/**
 * State the app keeps for the whole process (AppUtils.appState); none is held yet.
 */
public final class AppState {
}
