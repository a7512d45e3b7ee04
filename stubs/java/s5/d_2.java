package s5;

import androidx.lifecycle.ListFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the crash-reporting settings JSON parser contract. */
public interface d_2 {
    t5.d_2 b(ListFragment clock, JSONObject json) throws JSONException;
}
