// Stand-in for the consent SDK's internal immutable list (library code, not this app's).
package com.google.android.gms.internal.consent_sdk;

import java.util.AbstractCollection;

public abstract class zzdb<E> extends AbstractCollection<E> {
}
