/*
 * Wraps a listener so that notifications reach it on a given looper's thread through an inner
 * handler, and pairs it with a key built from the listener's identity and a tag. Handled messages
 * must have what equal to 1 and carry a Notifier. If the listener field has been cleared, the
 * notifier's onFailure runs instead of onResult. Setting listener and holder to null, as
 * UnregisterCall does, makes later notifications fail in this way.
 */
package app.client.api;

import com.google.android.gms.common.internal.Preconditions;

import android.os.Looper;
import android.os.Message;

public final class ListenerHolder<L> {
    public final ListenerHandler handler;
    public volatile L listener;
    public volatile ListenerKey<L> holder;

    /**
     * The handler is built first; a null listener then throws NullPointerException, and an empty
     * tag fails checkNotEmpty after the listener field is already set.
     */
    public ListenerHolder(Looper looper, v1.b_2 listener, String tag) {
        this.handler = new ListenerHandler(looper);
        if (listener == null) {
            throw new NullPointerException("Listener must not be null");
        }
        this.listener = (L) listener;
        Preconditions.checkNotEmpty(tag);
        this.holder = new ListenerKey<>((L) listener, tag);
    }

    public final class ListenerHandler
            extends k3.d_2 {
        public ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            Preconditions.checkArgument(message.what == 1);
            Notifier notifier = (Notifier) message.obj;
            // Reads the volatile field once, so the null check and the call see the same listener
            // even if another thread clears it in between.
            L current = listener;
            if (current == null) {
                notifier.onFailure();
            } else {
                // On a RuntimeException the notifier is told of the failure first, then the
                // exception still propagates to the looper.
                try {
                    notifier.onResult(current);
                } catch (RuntimeException exception) {
                    notifier.onFailure();
                    throw exception;
                }
            }
        }
    }

    public interface Notifier<L> {
        void onResult(L listener);

        void onFailure();
    }

    /**
     * Key compared by listener identity plus tag equality, with identityHashCode keeping hashCode
     * consistent. Two keys with the same listener object and tag "a" are equal; two distinct
     * listener objects that are equal by equals give unequal keys.
     */
    public static final class ListenerKey<L> {
        public final L listener;
        public final String key;

        public ListenerKey(L listener, String key) {
            this.listener = listener;
            this.key = key;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ListenerKey)) {
                return false;
            }
            ListenerKey other = (ListenerKey) object;
            return this.listener == other.listener && this.key.equals(other.key);
        }

        @Override
        public final int hashCode() {
            return System.identityHashCode(this.listener) * 31 + this.key.hashCode();
        }
    }
}
