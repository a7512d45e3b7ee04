package app.background.tasks;

import com.valtelor.service.LoginService;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * Listener for string responses; the constructor keeps none of its arguments, so a response has
 * nothing to act on.
 */
public final class LoginCallback implements Response.Listener<String> {
    public LoginCallback(LoginService service, JSONArray array, int index, String value) {
    }

    @Override
    public void onResponse(String response) {
    }
}
