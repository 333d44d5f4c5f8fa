/*
 * Static helpers for building strings and for registering algorithm entries on a Bouncy Castle
 * ConfigurableProvider. String helpers join their arguments in order, with ints written in
 * decimal. Several registration helpers finish a key or class name in a caller's StringBuilder,
 * register it, and return a fresh builder so each registration can start the next one.
 */
package app.core;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public abstract class StringHelpers {
    /**
     * The OID's dotted form finishes the key in result, which is changed in place; for example,
     * prefix "P." with OID 1.2.3 registers key "P.1.2.3" with value type, and a builder seeded
     * with next is returned.
     */
    public static StringBuilder appendAndAddAlgorithm(StringBuilder result, String type, ConfigurableProvider provider, String next, ASN1ObjectIdentifier oid) {
        result.append(oid);
        provider.addAlgorithm(result.toString(), type);
        return new StringBuilder(next);
    }
    /**
     * Zero throws NullPointerException through throw null; any other value is decremented, so 5
     * gives 4 and -1 gives -2.
     */
    public static int decrementNonZero(int value) {
        if (0 == value)
            throw null;
        else
            return value - 1;
    }
    public static final int[] digits = { 1, 2, 3, 4, 5, 6, 7 };
    /**
     * length must be 0 to 7. copyDigits(3) gives {1, 2, 3}, a larger length makes arraycopy throw
     * IndexOutOfBoundsException, and a negative one throws NegativeArraySizeException.
     */
    public static int[] copyDigits(int length) {
        int[] arr = new int[length];
        System.arraycopy(digits, 0, arr, 0, length);
        return arr;
    }
    /**
     * Plain int addition, which wraps around on overflow.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }
    /**
     * The number follows the text, so (7, "id") gives "id7".
     */
    public static String concatIntString(int index, String text) {
        return new StringBuilder(text).append(index).toString();
    }
    /**
     * The number sits between the two strings, so (2, "a", "b") gives "a2b".
     */
    public static String concatIntStrings(int index, String strOne, String strTwo) {
        return new StringBuilder(strOne).append(index).append(strTwo).toString();
    }
    /**
     * Appends to the caller's builder in place; a null message adds the text "null".
     */
    public static String appendIoMessage(IOException exception, StringBuilder stringBuilder) {
        return stringBuilder.append(exception.getMessage()).toString();
    }
    /**
     * Appends the runtime class's full name; for example, "x: " with a String argument gives "x:
     * java.lang.String".
     */
    public static String concatClassName(Object converter, String text) {
        return text.concat(converter.getClass().getName());
    }
    /**
     * append(Object) uses the exception's toString, which gives the class name and, if there is
     * one, the message.
     */
    public static String concatIoException(String name, IOException exception) {
        return new StringBuilder(name).append(exception).toString();
    }
    public static String concatException(String name, Exception exception) {
        return new StringBuilder(name).append(exception).toString();
    }
    public static String concatTwo(String one, String two) {
        return new StringBuilder(one).append(two).toString();
    }
    public static String concatThree(String one, String two, String three) {
        return new StringBuilder(one).append(two).append(three).toString();
    }
    /**
     * The OID is appended in its dotted string form.
     */
    public static String concatOid(String value, ASN1ObjectIdentifier object) {
        return new StringBuilder(value).append(object).toString();
    }
    public static String concatParamsClass(String prefix, CipherParameters cipherParameters) {
        return prefix.concat(cipherParameters.getClass().getName());
    }
    /**
     * Appends delim to the caller's builder in place, then passes the joined text and className to
     * Assertions.check before returning the text.
     */
    public static String appendCharAndCheck(StringBuilder initial, char delim, String className) {
        String result = initial.append(delim).toString();
        Assertions.check(result, className);
        return result;
    }
    /**
     * Returns the builder rather than a String, so callers can keep appending; (3, "a", "b") holds
     * "a3b".
     */
    public static StringBuilder newBuilderIntPair(int number, String strOne, String strTwo) {
        return new StringBuilder(strOne).append(number).append(strTwo);
    }
    public static StringBuilder newBuilderOne(String value) {
        return new StringBuilder().append(value);
    }
    public static StringBuilder newBuilderTwo(String one, String two) {
        return new StringBuilder().append(one).append(two);
    }
    public static StringBuilder newBuilderThree(String one, String two, String three) {
        return new StringBuilder(one).append(two).append(three);
    }
    /**
     * The prefix comes first, so (3, "n") gives "n3".
     */
    public static String concatNumber(int number, String prefix) {
        return prefix + number;
    }
    public static String concatWithInt(int number, String prefix) {
        return prefix + number;
    }
    public static String concatStrings(String one, String two, String three) {
        return one + two + three;
    }
    public static StringBuilder builderOf(String one, String two) {
        return new StringBuilder(one).append(two);
    }
    /**
     * Joins all five strings in the order given.
     */
    public static StringBuilder newBuilderFour(String one, String two, String three, String four, String five) {
        return new StringBuilder(one).append(two).append(three).append(four).append(five);
    }
    public static StringBuilder newBuilderFive(String one, String two, String three, String four, String five) {
        return new StringBuilder(one).append(two).append(three).append(four).append(five);
    }
    public static String concatThreeStrings(String one, String two, String three) {
        return one + two + three;
    }
    /**
     * prefix and suffix are appended to sb in place to form the value registered under key; the
     * empty builder returned is for the next entry.
     */
    public static StringBuilder appendAndRegisterNew(String prefix, String suffix, String key, StringBuilder sb, ConfigurableProvider configurableProvider) {
        sb.append(prefix);
        sb.append(suffix);
        configurableProvider.addAlgorithm(key, sb.toString());
        return new StringBuilder();
    }
    /**
     * Registers the finished class name under key and also under the OID, then returns an empty
     * builder.
     */
    public static StringBuilder appendAndRegisterOid(StringBuilder name, String suffix, ConfigurableProvider provider, String key, ASN1ObjectIdentifier oid) {
        name.append(suffix);
        provider.addAlgorithm(key, oid, name.toString());
        return new StringBuilder();
    }
    /**
     * Same steps as appendAndAddAlgorithm but with the arguments in a different order: the OID
     * finishes the key in the caller's builder, and a builder holding next is returned.
     */
    public static StringBuilder appendOidAndRegister(StringBuilder packagePrefix, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String value, String next) {
        packagePrefix.append(oid);
        provider.addAlgorithm(packagePrefix.toString(), value);
        return new StringBuilder().append(next);
    }
    /**
     * Registers the two strings exactly as given; no builder is read, and a new one seeded with
     * next is returned.
     */
    public static StringBuilder registerAndNew(ConfigurableProvider provider, String textBefore, String textAfter, String next) {
        provider.addAlgorithm(textBefore, textAfter);
        return new StringBuilder(next);
    }
    public static StringBuilder registerOidAndNew(ConfigurableProvider provider, String key, String className, String next, ASN1ObjectIdentifier oid) {
        provider.addAlgorithm(key, oid, className);
        return new StringBuilder().append(next);
    }
    /**
     * Like appendAndRegisterNew but returns nothing; the caller's builder keeps the appended class
     * name.
     */
    public static void appendAndRegisterVoid(String textBefore, String textAfter, String key, StringBuilder classToRegister, ConfigurableProvider provider) {
        classToRegister.append(textBefore);
        classToRegister.append(textAfter);
        provider.addAlgorithm(key, classToRegister.toString());
    }
    /**
     * Like appendOidAndRegister but without a follow-up builder; classNamePrefix keeps the
     * appended OID.
     */
    public static void appendOidAndRegisterVoid(StringBuilder classNamePrefix, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String value) {
        classNamePrefix.append(oid);
        provider.addAlgorithm(classNamePrefix.toString(), value);
    }
    /**
     * The class name is text + suffix, built without a StringBuilder, and is registered under both
     * key and the OID.
     */
    public static void registerOidConcat(ConfigurableProvider provider, String text, String suffix, String key, ASN1ObjectIdentifier oid) {
        provider.addAlgorithm(key, oid, text + suffix);
    }
}
