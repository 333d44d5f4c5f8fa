/*
 * Static helpers with no shared state: small arithmetic, puts into maps and a Bundle, building log
 * messages, and mapping a connection type name to a number.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzby;

import java.util.HashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;

public abstract class Util {
    public static int sumWithWireSize(int i, int n, int n2) {
        return zzby.zzw(i) + n + n2;
    }

    /**
     * Integer arithmetic: the product is taken before dividing, so 7 * 3 / 2 + 1 gives 11. It can
     * overflow for large inputs, and divisor of zero throws.
     */
    public static int scaledPlusOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Appends the exception's message, which comes out as the text null when there is none, and
     * returns everything the builder holds, earlier content included.
     */
    public static String appendMessage(Exception exception, StringBuilder sb) {
        sb.append(exception.getMessage());
        return sb.toString();
    }

    public static void putParams(int height, int layers, ASN1ObjectIdentifier identifier, HashMap map, Integer key) {
        map.put(key, new XMSSMTParameters(height, layers, identifier));
    }

    /**
     * Values are boxed to Integer; if both keys are equal, the second value is the one kept.
     */
    public static void putPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void putTimestamp(Clock clock, Bundle bundle, String key) {
        // This only forces a NullPointerException for a null clock; the stored time comes from
        // System.currentTimeMillis.
        clock.getClass();
        bundle.putLong(key, System.currentTimeMillis());
    }

    public static void logError(String head, String tail, String TAG, Throwable error) {
        StringBuilder message = new StringBuilder(head);
        message.append(tail);
        Log.e(TAG, message.toString(), error);
    }

    /**
     * Matches exactly and case-sensitively, so "SMB" gives 6 and "smb" throws
     * IllegalArgumentException; a null name throws NullPointerException first.
     */
    public static int typeFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }

        if (name.equals("SMB2")) return 1;
        if (name.equals("FTP")) return 2;
        if (name.equals("WEB")) return 3;
        if (name.equals("DropBox")) return 4;
        if (name.equals("Google")) return 5;
        if (name.equals("SMB")) return 6;
        if (name.equals("NFS")) return 7;

        throw new IllegalArgumentException("No enum constant lib3c.files.data.lib3c_net_folder.Type." + name);
    }
}
