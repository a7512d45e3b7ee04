package a3;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for a Play services internal (R8-renamed, not served; Play services is not rebuilt): the
 * state of a client that connects to several services. i holds the merged connection hints, j the
 * connection result, k the signed-in client, l whether a suspension is being handled; c and e get
 * the suspension causes. f(manager) delivers the result: success reports the hints to c, a failure
 * suspends through c.
 */
public abstract class r1_2 {
    public final Lock m = new ReentrantLock();
    public Bundle i;
    public y2.b_2 j;
    public Client k;
    public boolean l;
    public Callbacks c;
    public Callbacks e;

    public interface Client {
        boolean f();
    }

    public interface Callbacks {
        void d(int cause);

        void h(int cause);

        void connected(Bundle hints);
    }

    public static void f(r1_2 manager) {
        if (manager.j == null || manager.c == null) {
            return;
        }
        if (manager.j.code == 0) {
            manager.c.connected(manager.i);
        } else {
            manager.c.d(manager.j.code);
        }
    }
}
