/*
 * Combines a tagged logger base with static helpers for string building, Bouncy Castle algorithm
 * registration, ASN.1 assembly, elliptic-curve field arithmetic and argument checks. The instance
 * part keeps only a tag and logs at INFO under the fixed PlayCore log tag, gated by
 * Log.isLoggable. The static helpers share no state. Several of them append into the caller's
 * StringBuilder and return its full text, so the builder passed in is changed as a side effect.
 */
package app.core;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.Arrays;

import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class LogHelper {
    // Tag of a Play Core style logger instance (see ReviewServiceClient.logger).
    public final String tag;

    protected LogHelper(String tag) {
        this.tag = tag;
    }

    /**
     * When INFO is not loggable for PlayCore, formatting is skipped entirely, so disabled logging
     * never calls String.format.
     */
    public void info(String message, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, message, args));
        }
    }

    // The message is formatted with its arguments and prefixed with the tag.
    public static String format(String tag, String message, Object[] args) {
        // With no arguments, the message is used as given, so a stray % in it is never
        // interpreted.
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
            }
        }
        return tag + " : " + message;
    }

    /**
     * concatPath and joinPath are identical plain concatenations with no separator, so ("a", "b")
     * gives "ab".
     */
    public static String concatPath(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String joinPath(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * Ints are appended in decimal: ("p", 1, "-", 2, "s") gives "p1-2s".
     */
    public static String join(String prefix, int first, String middle, int second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /**
     * Changes builder and returns its whole content, not just the two strings appended here.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The Log tag is the third parameter; message and detail are joined with no separator.
     */
    public static void logError(String message, String detail, String tag, Throwable error) {
        Log.e(tag, message + detail, error);
    }

    /**
     * The registered value is builder's full text after appending suffix.
     */
    public static void addConfigAlgorithm(StringBuilder builder, String suffix, ConfigurableProvider provider, String key) {
        builder.append(suffix);
        provider.addAlgorithm(key, builder.toString());
    }

    public static byte[] cloneOctets(ASN1Sequence sequence, int index) {
        // The element at index must be an octet string; the caller gets a copy of its bytes.
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static float scaleOffset(float value, float offset, float scale, float shift) {
        // (value−offset)·scale+shift, e.g. (5−1)·2+3 = 11.
        return ((value - offset) * scale) + shift;
    }

    public static long multiplyAdd(long a, long b, long c, long d) {
        // a·b+c+d wraps silently on overflow; e.g. 3·4+5+6 = 23.
        return (a * b) + c + d;
    }

    public static String concatWithInts(int first, int second, String prefix, String middle) {
        // The output order is prefix, first, middle, second: (1, 2, "x=", ",y=") gives "x=1,y=2".
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    /**
     * Appends exception.toString(), the class name plus any message, and returns the builder's
     * full text.
     */
    public static String appendException(Exception exception, StringBuilder builder) {
        builder.append(exception.toString());
        return builder.toString();
    }

    public static String concatMixed(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    /**
     * The fragment is appended through its toString, and a null fragment appends "null".
     */
    public static String appendFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat2(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concat3(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    public static String concat5(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static String appendOid(String prefix, ASN1ObjectIdentifier oid, String suffix) {
        return new StringBuilder(prefix).append(oid).append(suffix).toString();
    }

    /**
     * The int goes before the string: (builder, "px", 5) appends "5px".
     */
    public static String appendIntAndString(StringBuilder builder, String suffix, int value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends the element count in decimal, e.g. "3" for a three-element sequence, and returns the
     * whole builder text.
     */
    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    /**
     * The registered pair and the returned concatenation are independent of each other.
     */
    public static String addAlgorithmAndConcat(ConfigurableProvider provider, String name, String value, String first, String second) {
        provider.addAlgorithm(name, value);
        return first + second;
    }

    /**
     * The two checks only validate arguments; the returned builder holds only second.
     */
    public static StringBuilder appendChecked(CharSequence first, String firstName, OneArgFunction transformer, String secondName, CharSequence second) {
        ArgumentChecks.checkNotNullArg(first, firstName);
        ArgumentChecks.checkNotNullArg(transformer, secondName);
        return new StringBuilder().append(second);
    }

    /**
     * Like appendChecked, but validates a FoldOperation; the result again holds only second.
     */
    public static StringBuilder appendCheckedFold(CharSequence first, String firstName, FoldOperation operation, String secondName, CharSequence second) {
        ArgumentChecks.checkNotNullArg(first, firstName);
        ArgumentChecks.checkNotNullArg(operation, secondName);
        return new StringBuilder().append(second);
    }

    /**
     * Both checked values are dropped after validation; only third reaches the returned builder.
     */
    public static StringBuilder appendCheckedPair(CharSequence first, String firstName, CharSequence second, String secondName, CharSequence third) {
        ArgumentChecks.checkNotNullArg(first, firstName);
        ArgumentChecks.checkNotNullArg(second, secondName);
        return new StringBuilder().append(third);
    }

    /**
     * Returns the builder itself, not its text, so it stays open for further appends.
     */
    public static StringBuilder newBuilderMixed(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /**
     * Registers builder's text, then returns a new builder that starts with next; builder stays changed.
     */
    public static StringBuilder addAlgorithmAndNew(String suffix, String key, String next, StringBuilder builder, ConfigurableProvider provider) {
        builder.append(suffix);
        provider.addAlgorithm(key, builder.toString());
        return new StringBuilder().append(next);
    }

    /**
     * Adds vector to outer as one DER sequence and returns a new empty vector for the next group;
     * the vector passed in is not cleared.
     */
    public static ASN1EncodableVector addSequenceToVector(ASN1EncodableVector vector, ASN1EncodableVector outer) {
        outer.add(new DERSequence(vector));
        return new ASN1EncodableVector();
    }

    /**
     * intern() returns a pooled instance for an equal OID, so repeated calls share one object.
     */
    public static ASN1ObjectIdentifier internOid(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    /**
     * Computes a²+b+c in a's field; b and c must belong to the same field.
     */
    public static ECFieldElement squareAdd(ECFieldElement a, ECFieldElement b, ECFieldElement c) {
        return a.square().add(b).add(c);
    }

    /**
     * a+b wraps on int overflow before the transformer sees it, e.g. Integer.MAX_VALUE+1 gives
     * Integer.MIN_VALUE; the sum is boxed to an Integer.
     */
    public static void invokeSum(int a, int b, OneArgFunction transformer) {
        transformer.invoke(a + b);
    }

    /**
     * Passes only when value is null; any non-null argument throws ClassCastException.
     */
    public static void checkNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
