/*
 * Forwards this fragment's lifecycle events to LifecycleCallback objects held in a synchronized
 * map keyed by string, and records the last stage reached in state. Saving nests each callback's
 * state in its own bundle under its key, and onCreate hands each callback the bundle stored under
 * that same key, or null when nothing was saved. onResume and onDestroy only update state; their
 * loops call getClass on each callback and deliver no event. Dumping prints the fragment's own
 * output and then each callback's.
 */
package app.client.api;

import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fragment that forwards its lifecycle events to the registered callbacks.
 */
public final class LifecycleFragment extends androidx.fragment.app.Fragment implements DateUtils {

    /**
     * Wraps an ArrayMap so single reads and writes are synchronized; entries are kept by key, so
     * registering a second callback under an existing key replaces the first.
     */
    public Map<String, LifecycleCallback> lifecycleCallbacks = Collections.synchronizedMap(new ArrayMap<>());

    // Last lifecycle stage reached.
    public int state = 0;
    /**
     * Keeps the state passed to onCreate; it is null when there was none.
     */
    public Bundle savedBundle;

    static {
        new WeakHashMap<>();
    }

    public LifecycleFragment() {}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass handles the result first, then every callback receives the same request
        // code, result code and intent.
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Each callback writes into a fresh bundle stored under its key, which onCreate later reads back
        // under the same key.
        for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {

            Bundle bundle = new Bundle();
            entry.getValue().onSaveInstanceState(bundle);
            // Keys are unique in the map, so each callback's bundle occupies its own slot in
            // outState and cannot overwrite another's.
            outState.putBundle(entry.getKey(), bundle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.state = 1;
        this.savedBundle = savedInstanceState;

        for (Map.Entry<String, LifecycleCallback> entry : this.lifecycleCallbacks.entrySet()) {
            // With no saved state each callback gets null; with saved state, a key that has no
            // stored bundle also yields null from getBundle.
            entry.getValue().onCreate((savedInstanceState != null) ? savedInstanceState.getBundle(entry.getKey()) : (Bundle) null);
        }
    }

    @Override
    public final void onStart() {

        super.onStart();

        // Values set by this class: 1 in onCreate, 2 in onStart, 3 in onResume, 4 in onStop, 5 in onDestroy.
        this.state = 2;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.onStart();
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Marks the stage as destroyed before the callback loop runs.
        this.state = 5;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.getClass();
        }
    }

    @Override
    public final void onStop() {

        super.onStop();

        this.state = 4;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.onStop();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        this.state = 3;

        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.getClass();
        }
    }


    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

        super.dump(prefix, fd, writer, args);

        // Each callback dumps with the same prefix, descriptor, writer and arguments, after the
        // fragment's own dump.
        for (LifecycleCallback callback : this.lifecycleCallbacks.values()) {
            callback.dump(prefix, fd, writer, args);
        }
    }
}
