package k5;

import android.util.JsonReader;

import java.io.IOException;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the crash report JSON transform. */
public final class a_2 {
    /** The report JSON encoder the transform reads with. */
    public static final x5.d_2 a_5 = new x5.d_2();

    /** Reads one object of a report from JSON. */
    public interface a_3 {
        Object e(JsonReader reader) throws IOException;
    }
}
