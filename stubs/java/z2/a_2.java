package z2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API, with its name (c) and the key of its client (a()). */
public class a_2<O> extends api.ApiDescriptor<api.ApiDescriptor.Options> {
    public final String c;
    public final b_2<?> key;

    public a_2(String name, b_2<?> key) {
        this.c = name;
        this.key = key;
    }

    public final b_2<?> a() {
        return key;
    }

    /** The key that finds an API's client. */
    public static final class b_2<C> {
    }

    /** A connected API client; f dumps its state. */
    public interface e_2 {
        void f(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
    }

    /** Builds an API's client. */
    public abstract static class a_3<T, O> {
    }
}
