/*
 * Holds six public constant int arrays of identifiers, grouped under letter-suffixed names; each
 * group is a fixed list of values for code that looks them up.
 */
package app.core;

public abstract class AttrIds {
    public static final int[] attrGroupA = {2130968634, 2130968854, 2130969223, 2130969819};
    public static final int[] attrGroupB = {2130969620};
    public static final int[] attrGroupC = {2130969022};
    public static final int[] attrGroupD = {2130968624, 2130969020, 2130969021, 2130969989};
    public static final int[] attrGroupE = {2130969432, 2130969481, 2130969541, 2130969827, 2130970078};
    public static final int[] attrGroupF = {2130968910, 2130969564, 2130969823, 2130969947, 2130969948, 2130969949};
}
