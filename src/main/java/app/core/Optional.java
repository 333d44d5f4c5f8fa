/*
 * Immutable holder for at most one non-null value, with equality, hashing and text based on that
 * value. The no-argument constructor and the shared EMPTY instance hold nothing.
 */
package app.core;

public final class Optional {
    public static final Optional EMPTY = new Optional();
    public final Object value;

    public Optional() {
        this.value = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        Object other = ((Optional) obj).value;
        Object own = this.value;
        // Two empty holders are equal; otherwise the values are compared with equals, and an empty
        // holder never equals a full one.
        return own == other || (own != null && own.equals(other));
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // For example, a value of 5 gives "Optional[5]".
        return obj != null ? String.format("Optional[%s]", obj) : "Optional.empty";
    }

    public Optional(Object value) {
        if (value == null) {
            // throw null raises NullPointerException, so an Optional built with a value never
            // holds null.
            throw null;
        }
        this.value = value;
    }
}
