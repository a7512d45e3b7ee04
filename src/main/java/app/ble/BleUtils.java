/*
 * Static helpers used by the BLE code: string concatenation and builder shortcuts, a preference
 * write, text and colour setters, a format converter for DeviceFrameParser templates, a mapping
 * from session modes to a state number, and names for integer codes. The class also serves as a
 * RequestSender.ErrorCallback.
 */
package app.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.FuelDialog;
import com.android.volley.VolleyError;
import app.session.SessionConfig;
import app.sync.RequestSender;
import app.sync.ValidationHelper;

import obd.parser.DeviceFrameParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import prefs.PrefsHelper;

public final class BleUtils implements RequestSender.ErrorCallback {

    /**
     * Counts from the end with 1 as the last element: an i of 1 returns the last item, while 0 or
     * a value above the size throws IndexOutOfBoundsException.
     */
    public static Object getItemFromEnd(ArrayList arrayList, int i) {
        return arrayList.get(arrayList.size() - i);
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * DeviceFrameParser.byteAt is called only after the builder's text is taken, so it cannot
     * alter the returned string, though an exception from it still propagates.
     */
    public static String formatAndRelease(String format, Object[] args, StringBuilder sb, int[] source, int i) {
        sb.append(String.format(javaFormat(format), args));
        String str = sb.toString();
        DeviceFrameParser.byteAt(source, i);
        return str;
    }

    /** Like formatAndRelease, without the payload read. */
    public static String appendFormat(String format, Object[] args, StringBuilder sb) {
        sb.append(String.format(javaFormat(format), args));
        return sb.toString();
    }

    /** DeviceFrameParser writes its formats .NET style: {n} and {n:X2} become Java's %(n+1)$s and %(n+1)$02X. */
    private static String javaFormat(String format) {
        // Literal percent signs are doubled first so String.format prints them as text, and the $
        // in the replacement is escaped because appendReplacement treats $ as a group reference.
        // Example: {0}% of {1:X2} becomes %1$s%% of %2$02X, which with 50 and 255 prints 50% of
        // FF. An {n:X2} argument must be an integer type or formatting throws.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\d+)(:X2)?\\}").matcher(format.replace("%", "%%"));
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, "%" + (Integer.parseInt(m.group(1)) + 1) + (m.group(2) == null ? "\\$s" : "\\$02X"));
        return m.appendTail(out).toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderWith(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static void setTextColorRes(Context context, int i, TextView textView) {
        textView.setTextColor(context.getResources().getColor(i));
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor edit = PrefsHelper.getPreferences(context).edit();
        edit.putString(key, value);
        // apply writes to disk asynchronously, while the in-memory preferences see the value at
        // once.
        edit.apply();
    }

    public static void setLocalizedText(ValidationHelper validationHelper, String str, TextView textView) {
        textView.setText(ValidationHelper.formatText(str));
    }

    /**
     * Returns 1 when primaryMode is not 2, 3 when both modes are 2, and 2 when only primaryMode is
     * 2; secondaryMode alone has no effect.
     */
    public static int mapConnectionState(SessionConfig sessionConfig) {
        int i;
        int i2;
        if (sessionConfig.primaryMode == 2) {
            i = 1;
        } else {
            i = 0;
        }
        if (sessionConfig.secondaryMode == 2) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        if (i == 0) {
            return 1;
        }
        if (i2 != 0) {
            return 3;
        }
        return 2;
    }

    /**
     * Yields a single AndroidExceptionPreHandler; any failure building it is rethrown as
     * ServiceConfigurationError, the error type ServiceLoader iterators use.
     */
    public static Iterator loadPreHandlers() {
        try {
            CoroutineExceptionHandler[] handlers = {new AndroidExceptionPreHandler()};
            return Arrays.asList(handlers).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String httpMethodName(int i) {
        if (i == 1) {
            return "GET";
        }
        if (i == 2) {
            return "POST";
        }
        if (i == 3) {
            return "PUT";
        }
        if (i == 4) {
            return "DELETE";
        }
        // Codes outside 1 to 4 end here, which throws NullPointerException.
        throw null;
    }

    public static String stateName(int i) {
        if (i == 1) {
            return "NONE";
        }
        if (i == 2) {
            return "ADDING";
        }
        if (i == 3) {
            return "REMOVING";
        }
        // Unknown codes return the four-character text null, not a null reference.
        return "null";
    }

    public static String priorityName(int i) {
        if (i == 1) {
            return "LOW";
        }
        if (i == 2) {
            return "NORMAL";
        }
        if (i == 3) {
            return "HIGH";
        }
        if (i == 4) {
            return "IMMEDIATE";
        }
        // As in stateName, unknown codes return the text null.
        return "null";
    }

    @Override
    public void onError(VolleyError error, int code) {
        int mode = FuelDialog.selectedMode;
    }
}
