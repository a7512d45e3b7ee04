package app.client.api;

import android.content.Intent;
import android.os.Bundle;

import collection.CompactMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fragment that forwards its lifecycle events to the registered callbacks.
 */
public final class LifecycleFragment extends androidx.fragment.app.n_2 implements DateUtils {

    /**
     * Each key also names that callback's sub-bundle in saved state.
     */
    public Map<String, LifecycleCallback> lifecycleCallbacks = Collections.synchronizedMap(new CompactMap<>());

    // Last lifecycle stage reached.
    public int state = 0;
    /**
     * Keeps the state passed to w; it is null when there was none.
     */
    public Bundle savedBundle;

    static {
        new WeakHashMap<>();
    }

    public LifecycleFragment() {}

    @Override
    public final void u(int requestCode, int resultCode, Intent data) {

        super.u(requestCode, resultCode, data);
        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void F(Bundle outState) {

        // Each callback writes into a fresh bundle stored under its key, which w later reads back
        // under the same key.
        for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {

            Bundle bundle = new Bundle();
            entry.getValue().d(bundle);
            outState.putBundle(entry.getKey(), bundle);
        }
    }

    @Override
    public final void w(Bundle savedInstanceState) {

        super.w(savedInstanceState);

        this.state = 1;
        this.savedBundle = savedInstanceState;

        for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {
            // Without saved state, every callback receives null.
            entry.getValue().c((savedInstanceState != null) ? savedInstanceState.getBundle(entry.getKey()) : (Bundle) null);
        }
    }

    @Override
    public final void G() {

        E = true;

        // Values set by this class: 1 in w, 2 in G, 3 in E, 4 in H, 5 in y.
        this.state = 2;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.e();
        }
    }

    @Override
    public final void y() {

        E = true;

        this.state = 5;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            // Callbacks are only null-checked here; no callback method runs at this stage.
            callback.getClass();
        }
    }

    @Override
    public final void H() {

        E = true;

        this.state = 4;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.f();
        }
    }

    @Override
    public final void E() {

        E = true;

        this.state = 3;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.getClass();
        }
    }


    @Override
    public final void f(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

        // The superclass dumps first, then each callback with the same prefix.
        super.f(prefix, fd, writer, args);

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.dump(prefix, fd, writer, args);
        }
    }
}
