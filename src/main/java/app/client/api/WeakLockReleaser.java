/*
 * Refers to its owner only weakly, so it does not keep the owner alive, and y does nothing once
 * the owner is collected. Otherwise y calls the owner's k under the owner's c lock, and only while
 * the owner's j flag is set.
 */
package app.client.api;

import java.lang.ref.WeakReference;

public final class WeakLockReleaser
        extends androidx.activity.result.c_2 {
    public WeakReference<a3.e0_2> ownerRef;

    public WeakLockReleaser(a3.e0_2 owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void y() {
        a3.e0_2 owner = this.ownerRef.get();
        if (owner == null) {
            return;
        }
        owner.c.lock();
        try {
            if (!owner.j) {
                return;
            }
            owner.k();
            return;
        } finally {
            owner.c.unlock();
        }
    }
}
