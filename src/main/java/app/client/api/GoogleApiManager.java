/*
 * Coordinates connection state for a set of api clients by delegating each event to a replaceable
 * state object held in a volatile field. The connected, suspended and client-failure callbacks and
 * resetWithError take the shared lock before touching the state; resetWithError also wakes every
 * waiter on stateChanged. Deferred work is posted as a StateTask to a handler on the given looper,
 * which runs it under the lock only if the state has not been replaced since posting. The
 * constructor makes itself the delegate of every CallbackForwarder in the callbacks list, so those
 * forwarders exist before this manager.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class GoogleApiManager
        implements a3.w0_2,
        ClientFailureCallbacks {
    public final Context context;
    public final Lock lock;
    public final GoogleApiAvailabilityLight apiAvailability;
    public final Map<z2.a_2.b_2<?>, z2.a_2.e_2> clients;
    public final Map<z2.a_2<?>, Boolean> requestedApis;
    public final z2.a_2.a_3<? extends s3.e_2, s3.a_2> clientBuilder;
    public final b3.d_2 clientSettings;
    public final a3.e0_2 host;
    public final a3.x0_2 listeners;
    /**
     * Raw map that e clears when the current state's n call returns true.
     */
    public final HashMap pendingResults = new HashMap<>();
    public final StateHandler handler;
    public final Condition stateChanged;
    /**
     * Volatile so a, b, e, k and m, which run without the lock, read the latest state; in the code
     * shown it is written only in the constructor and in resetWithError under the lock.
     */
    @NotOnlyInitialized
    public volatile a3.g0_2 state;
    public int generation;

    public GoogleApiManager(Context context, a3.e0_2 host, Lock lock, Looper looper, GoogleApiAvailability apiAvailability, Map clients, b3.d_2 clientSettings, Map requestedApis, z2.a_2.a_3 clientBuilder, ArrayList callbacks, a3.x0_2 listeners) {
        this.context = context;
        this.lock = lock;
        this.apiAvailability = apiAvailability;
        this.clients = clients;
        this.clientSettings = clientSettings;
        this.requestedApis = requestedApis;
        this.clientBuilder = clientBuilder;
        this.host = host;
        this.listeners = listeners;
        int size = callbacks.size();
        int index = 0;
        // Casts every element to CallbackForwarder, so any other element type throws
        // ClassCastException here.
        while (index < size) {
            Object callback = callbacks.get(index);
            ++index;
            ((CallbackForwarder) callback).delegate = this;
        }
        this.handler = new StateHandler(this, looper);
        this.stateChanged = lock.newCondition();
        // Starts in a d0_2 state, the same kind that resetWithError installs.
        this.state = new a3.d0_2(this);
    }

    /**
     * Queues the task as message 1; StateHandler later runs it under the lock and drops it if the
     * state has since been replaced.
     */
    public final void post(StateTask stateTask) {
        Message message = this.handler.obtainMessage(1, stateTask);
        this.handler.sendMessage(message);
    }

    /**
     * Under the lock, installs a fresh d0_2 state, calls its l method, then signals all threads
     * waiting on stateChanged before unlocking.
     */
    public final void resetWithError(ConnectionResult result) {
        this.lock.lock();
        try {
            this.state = new a3.d0_2(this);
            this.state.l();
            this.stateChanged.signalAll();
            return;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onClientFailure(ConnectionResult result, z2.a_2<?> api, boolean optional) {
        this.lock.lock();
        try {
            this.state.g(result, api, optional);
            return;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Runs without the lock and clears pending results only when the state's n call reports true.
     */
    @Override
    public final void e() {
        if (this.state.n()) {
            this.pendingResults.clear();
        }
    }

    @Override
    public final void h(int cause) {
        this.lock.lock();
        try {
            this.state.d(cause);
            return;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Calls h on the call, then returns whatever the current state's k returns for it; m below
     * follows the same order.
     */
    @Override
    public final com.google.android.gms.common.api.internal.a_2 k(m3.v_2 call) {
        call.h();
        return this.state.k(call);
    }

    @Override
    public final <A, T extends com.google.android.gms.common.api.internal.a_2<? extends z2.g_2, A>> T m(T call) {
        call.h();
        return this.state.m(call);
    }

    @Override
    public final boolean a() {
        // Connected exactly when the current state is an ApiCallbackHandler.
        return this.state instanceof ApiCallbackHandler;
    }

    @Override
    public final void Q(Bundle bundle) {
        this.lock.lock();
        try {
            this.state.j(bundle);
            return;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Passes straight to the state's e without taking the lock.
     */
    @Override
    public final void b() {
        this.state.e();
    }

    /**
     * Dumps the state, then each requested api's name line followed by that api's client dump,
     * indented two more spaces; a requested api without a client fails the null check.
     */
    @Override
    public final void c(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        // String.valueOf turns a null prefix into "null" before the two spaces are appended.
        String innerPrefix = String.valueOf(prefix).concat("  ");
        printWriter.append(prefix).append("mState=").println(this.state);
        for (z2.a_2<?> api : this.requestedApis.keySet()) {
            printWriter.append(prefix).append(api.c).println(":");
            z2.a_2.e_2 client = this.clients.get(api.a());
            Preconditions.checkNotNull(client);
            client.f(innerPrefix, fileDescriptor, printWriter, args);
        }
    }
}
