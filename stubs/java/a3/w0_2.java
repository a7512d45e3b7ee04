package a3;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): what an API client's connection manager offers (app.client.api.GoogleApiManager). */
public interface w0_2 {
    /** Connects. */
    void b();

    /** Disconnects. */
    void e();

    /** Whether connected. */
    boolean a();

    com.google.android.gms.common.api.internal.a_2 k(m3.v_2 call);

    <A, T extends com.google.android.gms.common.api.internal.a_2<? extends z2.g_2, A>> T m(T call);

    void c(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
