// Stand-in for Play Billing's internal immutable list (library code, not this app's).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractCollection;

public abstract class zzaf<E> extends AbstractCollection<E> {
}
