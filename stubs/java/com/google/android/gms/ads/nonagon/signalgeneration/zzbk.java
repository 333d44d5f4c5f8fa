// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): a generated signal.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzbk {
}
