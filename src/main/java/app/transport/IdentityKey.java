/*
 * equals returns false for null or non-IdentityKey arguments but throws NullPointerException for
 * any IdentityKey argument, and hashCode always throws it.
 */
package app.transport;

public final class IdentityKey {

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IdentityKey) {
            ((IdentityKey) obj).getClass();
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

}
