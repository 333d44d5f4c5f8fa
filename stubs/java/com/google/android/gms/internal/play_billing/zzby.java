// Stand-in for Play Billing's internal protobuf size helper (library code, not this app's): size of a field tag.
package com.google.android.gms.internal.play_billing;

public final class zzby {
	public static int zzw(int fieldNumber) {
		int tag = fieldNumber << 3;
		if ((tag & -128) == 0) return 1;
		if ((tag & -16384) == 0) return 2;
		if ((tag & -2097152) == 0) return 3;
		if ((tag & -268435456) == 0) return 4;
		return 5;
	}
}
