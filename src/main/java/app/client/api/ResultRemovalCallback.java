/*
 * Callback told when a pending result is removed.
 */
package app.client.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface ResultRemovalCallback {
    void onRemoved(BasePendingResult<?> basePendingResult);
}
