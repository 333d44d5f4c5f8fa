// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads request result.
package com.google.android.gms.internal.ads;

public class zzaqk {
}
