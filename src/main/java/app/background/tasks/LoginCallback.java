package app.background.tasks;

import com.valtelor.service.LoginService;

import net.ApiResponse;
import net.ApiResult;

import org.json.JSONArray;

/**
 * Listener for ApiResult responses; the constructor keeps none of its arguments.
 */
public final class LoginCallback implements ApiResponse.Listener<ApiResult> {
    public LoginCallback(LoginService service, JSONArray array, int index, String value) {
    }
}
