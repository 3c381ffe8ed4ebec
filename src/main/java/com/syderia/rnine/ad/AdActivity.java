package com.syderia.rnine.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.syderia.rnine.base.BaseActivity;

/**
 * A screen that may carry a banner. The ad SDK here is a stand-in that serves no ad, so a banner
 * container stays hidden, as it does when no ad comes.
 */
public abstract class AdActivity extends BaseActivity {
    public static long lastShowTime;
    public static long lastCloseTime;
    public static boolean canJump;

    /**
     * A null container is skipped; a container is only ever hidden here, never made visible again.
     */
    protected void showBanner(FrameLayout bannerView) {
        if (bannerView != null && AdManager.getInstance().noAd()) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both slots follow the same rule, and either may be null.
     */
    protected void showBanner(FrameLayout bannerView, FrameLayout nativeView) {
        showBanner(bannerView);
        showBanner(nativeView);
    }
}
