/*
 * Process-wide busy flag, cleared when resetTask runs, e.g. when it is posted to handler with a
 * delay.
 */
package app.sync;

import android.os.Handler;

public final class BusyFlag {
    public static boolean busy = false;
    public static Handler handler = new Handler();
    public static Runnable resetTask = new Runnable() {
        @Override
        public final void run()
        {
            BusyFlag.busy = false;
        }
    } ;
}
