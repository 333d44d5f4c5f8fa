// Stand-in for Play Billing's internal log event message (library code, not this app's): keeps the bytes it was built from.
package com.google.android.gms.internal.play_billing;

public final class zzhe {
	private final byte[] bytes;

	public zzhe() {
		this(new byte[0]);
	}

	public zzhe(byte[] bytes) {
		this.bytes = bytes;
	}

	// the encoded message
	public byte[] zzc() {
		return bytes.clone();
	}
}
