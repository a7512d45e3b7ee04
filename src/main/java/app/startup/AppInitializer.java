/*
 * Runs startup initializers named in a metadata bundle, once per process-wide instance.
 * getInstance lazily creates the single AppInitializer; discoverAndInitialize collects the bundle
 * keys whose value matches the androidx_startup string and that name an Initializer class, then
 * passes each one to doInitialize. doInitialize creates a class's dependencies depth-first before
 * the class itself. It caches each create result in mInitialized and uses a per-pass set of
 * in-progress classes to detect cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;

import com.als.logistic.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object sLock = new Object();

    /**
     * Declared volatile so a thread that skips the synchronized block in getInstance still sees a
     * fully constructed instance.
     */
    public static volatile AppInitializer sInstance;
    public final Context mContext;
    public final HashSet mDiscovered;
    public final HashMap mInitialized;

    public AppInitializer(Context context) {
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet();
        this.mInitialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        // Later calls return this instance and ignore their context argument.
        return sInstance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        // A bundle entry counts only when its string value equals this resource string; the
        // entry's key is taken as the class name.
        String string = this.mContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            HashSet hashSet = new HashSet();
            try {
                Iterator<String> it = bundle.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    if (string.equals(bundle.getString(next, null))) {
                        // A matching key that names no loadable class ends the whole pass with
                        // StartupException.
                        Class<?> cls = Class.forName(next);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.mDiscovered.add(cls);
                        }
                    }
                }
                // HashSet iteration order is unspecified, so only declared dependencies fix the
                // order in which initializers run.
                Iterator it2 = this.mDiscovered.iterator();
                while (it2.hasNext()) {
                    doInitialize((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object doInitialize(Class cls, HashSet hashSet) {
        boolean zIsEnabled = androidx.tracing.Trace.isEnabled();
        Object result;
        try {
            if (zIsEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // The set holds classes whose create is still pending in this pass. Example: A depends
            // on B and B depends on A. doInitialize(A) adds A and recurses into B, and B recurses
            // into A. A is found here and the call throws, and each enclosing frame rewraps the
            // error in StartupException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.mInitialized.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List list = initializer.dependencies();
                    if (!list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!this.mInitialized.containsKey(cls2)) {
                                doInitialize(cls2, hashSet);
                            }
                        }
                    }
                    result = initializer.create(this.mContext);
                    // The class leaves the in-progress set only after create succeeds. The cached
                    // result is then returned for later requests without building a new instance.
                    hashSet.remove(cls);
                    this.mInitialized.put(cls, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = this.mInitialized.get(cls);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }

}
