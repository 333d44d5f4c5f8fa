package app.core;

/**
 * Told when the consent information of the user was brought up to date.
 */
public interface ConsentInfoCallback {
    /**
     * No arguments: the implementer reads the new state itself.
     */
    void refreshState();
}
