package a3;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

import app.client.api.ListenerHolder;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the process-wide API manager: its handler (i), its connections (a_2) and sign-in callbacks (b_2). */
public abstract class e_2 {
    public Handler i;

    /** One API's connection: its client (c) and the listener registrations by key (h). */
    public abstract static class a_2<O> {
        public z2.a_2.e_2 c;
        public final Map<ListenerHolder.ListenerKey<?>, z0_2> h = new java.util.HashMap<>();

        /** The connection was suspended. */
        public abstract void b(int cause);

        /** The client disconnected. */
        public abstract void q();

        /** Connecting failed. */
        public abstract void f(ConnectionResult result, Exception exception);
    }

    /** Hears the sign-in outcome: the account accessor (c) and scopes (d), then c() or b(failure). */
    public abstract static class b_2 implements f1_2 {
        public b3.h_2 c;
        public Set<Scope> d;

        public abstract void c();

        public abstract void b(ConnectionResult result);
    }
}
