package app.ui;

import androidx.fragment.app.FragmentActivity;

import app.sync.SwipeDeleteCallback;

/**
 * Swipe-to-delete callback that keeps its DocumentFragment so click listeners can reach it.
 */
public final class ReportListAdapter extends SwipeDeleteCallback {

    public final DocumentFragment host;

    public ReportListAdapter(DocumentFragment host, FragmentActivity activity) {
        super(activity);
        this.host = host;
    }

}
