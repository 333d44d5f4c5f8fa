// Stand-in for the apk-signature data source of Play Core (library code, not this app's): a byte range fed to digests.
package app.core;

import java.security.MessageDigest;

public interface DataSlice {
	long zza();

	void zzb(MessageDigest[] digests, long offset, int size);
}
