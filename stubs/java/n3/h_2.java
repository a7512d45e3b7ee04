package n3;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the measurement SDK entry point (here: its options, kept with the app context). */
public final class h_2 {
    public final Object b;

    private h_2(Object sdk) {
        this.b = sdk;
    }

    public static h_2 a(Context context, Bundle options) {
        return new h_2(new Object[]{context.getApplicationContext(), options});
    }
}
