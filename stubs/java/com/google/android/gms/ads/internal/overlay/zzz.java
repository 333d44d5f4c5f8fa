// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads overlay.
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.internal.ads.zzftr;

public class zzz {
	public zzftr last;

	public void zzi(zzftr value) {
		last = value;
	}
}
