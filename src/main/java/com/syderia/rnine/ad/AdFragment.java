package com.syderia.rnine.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.syderia.rnine.base.BaseFragment;

/**
 * A tab that may carry an ad and that runs the interstitial step before a chosen action.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Only hides the slot; a null slot is ignored.
     */
    protected void loadAd(FrameLayout adView) {
        if (adView != null && AdManager.getInstance().noAd()) {
            adView.setVisibility(View.GONE);
        }
    }

    /** The interstitial step; with no ad to show it goes straight on to the action. */
    protected void triggerSelectedAction() {
        launchSelectedAction();
    }

    /**
     * Subclasses override this with the chosen action; by default it does nothing.
     */
    protected void launchSelectedAction() {
    }
}
