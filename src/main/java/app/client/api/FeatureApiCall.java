/*
 * ApiCall that also reports, for a given connection, the features it requires and whether it is
 * supported.
 */
package app.client.api;

import com.google.android.gms.common.Feature;

public abstract class FeatureApiCall
        extends ApiCall {
    public FeatureApiCall(int statusCode) {
        super(statusCode);
    }

    public abstract Feature[] getRequiredFeatures(a3.e_2.a_2<?> connection);

    public abstract boolean isSupported(a3.e_2.a_2<?> connection);
}
