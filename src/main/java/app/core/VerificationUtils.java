/*
 * Holds one shared ConsumeParams logger, created once when the class loads.
 */
package app.core;

public abstract class VerificationUtils {

    public static final ConsumeParams logger = new ConsumeParams("PhoneskyVerificationUtils", 7);
}
