/*
 * Holds the primary and then the secondary known provider in one shared array.
 */
package app.core;

public abstract class SupportedProviders {
    public static final ByteArrayBase[] providers = {KnownProviders.PRIMARY, KnownProviders.SECONDARY};
}
