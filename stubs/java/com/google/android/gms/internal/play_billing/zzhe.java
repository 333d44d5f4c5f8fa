// Stand-in for Play Billing's internal log event message (library code, not this app's).
package com.google.android.gms.internal.play_billing;

public final class zzhe {
}
