/*
 * Keeps one boolean in its own preferences file and passes it, with AdConfig's app id, into the ad
 * SDK's init.
 */
package com.syderia.rnine.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderia.rnine.App;

/**
 * The user's personalised-recommendation choice, kept across restarts, and the ad SDK's start
 * with it.
 */
public class PersonalizedAdSetting {
    private static final String PREFS = "ad_setting";
    private static final String KEY = "personalized";

    public static boolean isEnabled() {
        // Defaults to true when the user has never chosen.
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // isEnabled sees the new value immediately.
        App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }

    public static void init(TTAdSdk.Callback callback) {
        // Both values are read when the config is built, so a later setEnabled or setAdAppId does
        // not change a config already passed to init.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .setPersonalized(isEnabled())
                .build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
