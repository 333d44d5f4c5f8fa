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

/**
 * String, ASN.1 and provider helpers; several append to a caller's builder, which keeps its added
 * text.
 */
public abstract class LogHelper {
    // Tag of a Play Core style logger instance (see ReviewServiceClient.logger).
    public final String tag;

    protected LogHelper(String tag) {
        this.tag = tag;
    }

    public void info(String message, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, message, args));
        }
    }

    // The message is formatted with its arguments and prefixed with the tag.
    public static String format(String tag, String message, Object[] args) {
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
            }
        }
        return tag + " : " + message;
    }

    public static String concatPath(String str, String str2) {
        return str + str2;
    }

    public static String joinPath(String str, String str2) {
        return str + str2;
    }

    public static String join(String str, int i, String str2, int i2, String str3) {
        return str + i + str2 + i2 + str3;
    }

    public static String appendAndBuild(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static void logError(String str, String str2, String tag, Throwable th) {
        Log.e(tag, str + str2, th);
    }

    /**
     * The registered value is sb's full text after appending str.
     */
    public static void addConfigAlgorithm(StringBuilder sb, String str, ConfigurableProvider configurableProvider, String str2) {
        sb.append(str);
        configurableProvider.addAlgorithm(str2, sb.toString());
    }

    public static byte[] cloneOctets(ASN1Sequence aSN1Sequence, int i) {
        // The element at i must be an octet string; the caller gets a copy of its bytes.
        return Arrays.clone(ASN1OctetString.getInstance(aSN1Sequence.getObjectAt(i)).getOctets());
    }

    public static String concat4(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    public static float scaleOffset(float f, float f2, float f3, float f4) {
        // (f−f2)·f3+f4, e.g. (5−1)·2+3 = 11.
        return ((f - f2) * f3) + f4;
    }

    public static long multiplyAdd(long j, long j2, long j3, long j4) {
        // j·j2+j3+j4 wraps silently on overflow; e.g. 3·4+5+6 = 23.
        return (j * j2) + j3 + j4;
    }

    public static String concatWithInts(int i, int i2, String str, String str2) {
        // The output order is str, i, str2, i2: (1, 2, "x=", ",y=") gives "x=1,y=2".
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String appendException(Exception exc, StringBuilder sb) {
        sb.append(exc.toString());
        return sb.toString();
    }

    public static String concatMixed(String str, int i, String str2, int i2, String str3) {
        // ("w=", 3, ",h=", 4, "px") gives "w=3,h=4px".
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }

    public static String appendFragment(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String concat2(String str, String str2) {
        return str + str2;
    }

    public static String concat3(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static String appendOid(String str, ASN1ObjectIdentifier aSN1ObjectIdentifier, String str2) {
        return new StringBuilder(str).append(aSN1ObjectIdentifier).append(str2).toString();
    }

    /**
     * The int goes before the string: (sb, "px", 5) appends "5px".
     */
    public static String appendIntAndString(StringBuilder sb, String str, int i) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendSequenceSize(ASN1Sequence aSN1Sequence, StringBuilder sb) {
        sb.append(aSN1Sequence.size());
        return sb.toString();
    }

    public static String addAlgorithmAndConcat(ConfigurableProvider configurableProvider, String str, String str2, String str3, String str4) {
        configurableProvider.addAlgorithm(str, str2);
        return str3 + str4;
    }

    /**
     * The two checks only validate arguments; the returned builder holds only charSequence2.
     */
    public static StringBuilder appendChecked(CharSequence charSequence, String str, OneArgFunction transformer2, String str2, CharSequence charSequence2) {
        ArgumentChecks.checkNotNullArg(charSequence, str);
        ArgumentChecks.checkNotNullArg(transformer2, str2);
        return new StringBuilder().append(charSequence2);
    }

    public static StringBuilder appendCheckedFold(CharSequence charSequence, String str, FoldOperation foldOperation, String str2, CharSequence charSequence2) {
        ArgumentChecks.checkNotNullArg(charSequence, str);
        ArgumentChecks.checkNotNullArg(foldOperation, str2);
        return new StringBuilder().append(charSequence2);
    }

    public static StringBuilder appendCheckedPair(CharSequence charSequence, String str, CharSequence charSequence2, String str2, CharSequence charSequence3) {
        ArgumentChecks.checkNotNullArg(charSequence, str);
        ArgumentChecks.checkNotNullArg(charSequence2, str2);
        return new StringBuilder().append(charSequence3);
    }

    public static StringBuilder newBuilderMixed(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    /**
     * Registers sb's text, then returns a new builder that starts with str3; sb stays changed.
     */
    public static StringBuilder addAlgorithmAndNew(String str, String str2, String str3, StringBuilder sb, ConfigurableProvider configurableProvider) {
        sb.append(str);
        configurableProvider.addAlgorithm(str2, sb.toString());
        return new StringBuilder().append(str3);
    }

    public static ASN1EncodableVector addSequenceToVector(ASN1EncodableVector aSN1EncodableVector, ASN1EncodableVector aSN1EncodableVector2) {
        // Adds the filled vector to the outer one as a DER sequence and returns an empty vector
        // for the next group.
        aSN1EncodableVector2.add(new DERSequence(aSN1EncodableVector));
        return new ASN1EncodableVector();
    }

    public static ASN1ObjectIdentifier internOid(String str) {
        // intern() lets equal OIDs share one instance.
        return new ASN1ObjectIdentifier(str).intern();
    }

    public static ECFieldElement squareAdd(ECFieldElement eCFieldElement, ECFieldElement eCFieldElement2, ECFieldElement eCFieldElement3) {
        // Computes a²+b+c in the element's field.
        return eCFieldElement.square().add(eCFieldElement2).add(eCFieldElement3);
    }

    public static void invokeSum(int i, int i2, OneArgFunction transformer2) {
        // The int sum can overflow before invoke.
        transformer2.invoke(i + i2);
    }

    public static void checkNull(Object obj) {
        // Any non-null argument throws ClassCastException; only null passes.
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
