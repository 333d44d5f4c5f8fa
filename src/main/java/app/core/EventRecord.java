/*
 * Immutable event value holding a non-null payload and the constant DEFAULT priority. Because the
 * priority never varies, equality and the hash depend on the payload alone.
 */
package app.core;

import com.google.android.gms.internal.play_billing.zzhe;

public final class EventRecord {
    public final zzhe payload;

    public EventRecord(zzhe payload) {
        // Rejecting null here lets equals, hashCode and toString dereference payload without
        // checks.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventRecord)) {
            return false;
        }
        EventRecord other = (EventRecord) obj;
        other.getClass();
        if (this.payload.equals(other.payload)) {
            Priority priority = Priority.DEFAULT;
            if (priority.equals(priority)) {
                return equal;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the multiply-by-1000003 and xor scheme: the payload is mixed in first, then the
        // priority.
        int hashCode = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        return hashCode ^ Priority.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        // The code part always prints as null, since no code is stored.
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
