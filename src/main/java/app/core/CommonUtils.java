package app.core;

/**
 * The same checks and report helpers as Assertions, under the name some callers use.
 */
public abstract class CommonUtils extends Assertions {
}
