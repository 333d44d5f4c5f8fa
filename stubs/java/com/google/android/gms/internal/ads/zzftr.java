// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads overlay value.
package com.google.android.gms.internal.ads;

public class zzftr {
}
