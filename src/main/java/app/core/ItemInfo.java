/*
 * A mutable holder for four text strings, with no behavior.
 */
package app.core;

public final class ItemInfo {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
}
