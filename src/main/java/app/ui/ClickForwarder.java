package app.ui;

import android.view.View;

import sync.SpeedMonitor;

public final class ClickForwarder implements View.OnClickListener {
    public final InspectionDetailFragment fragment;
    public final String tag;

    public ClickForwarder(InspectionDetailFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        // Sets the closed flag before the back stack pops, so code reached from it already sees it.
        SpeedMonitor.detailClosed = true;
        fragment.getParentFragmentManager().popBackStack();
        // Only the "pti" tag, while chaining is on, moves on by clicking the stored action button.
        if (tag.equals("pti") && SpeedMonitor.chainInspection) {
            CtPatStore.actionButton.performClick();
        }
    }
}
