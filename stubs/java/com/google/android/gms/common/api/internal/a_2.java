package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the base of a queued API method call. g holds the callback that releases the call once it
 * is done, n the key of the API client that runs it; k runs it on that client, l fails it, h
 * readies it before it is queued.
 */
public abstract class a_2<R, A> {
    public final AtomicReference<Object> g = new AtomicReference<>();
    public final Object n;

    protected a_2(Object clientKey) {
        this.n = clientKey;
    }

    public abstract void k(Object client) throws RemoteException;

    public abstract void l(Status status);

    public abstract void h();
}
