package com.syderia.rnine.ad;

import android.app.Activity;

/**
 * Banner state of the screen it is attached to.
 */
public class AdManager {
    /**
     * One instance for the whole app; attach replaces the screen, so it holds only the last
     * attached activity.
     */
    private static final AdManager INSTANCE = new AdManager();
    private Activity activity;
    private boolean enabled = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** True when no banner comes: ads are off, or the ad SDK (a stand-in here) serves none. */
    boolean noAd() {
        return true;
    }
}
