/*
 * Removal callback that deletes the given pending result from its owner's a collection.
 */
package app.client.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultRemover
        implements ResultRemovalCallback {
    public final a3.i1_2 owner;

    public ResultRemover(a3.i1_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onRemoved(BasePendingResult<?> basePendingResult) {
        this.owner.a.remove(basePendingResult);
    }
}
