// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads flag with its default value.
package com.google.android.gms.internal.ads;

public final class zzbct {
	public final Object defaultValue;

	public zzbct(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
