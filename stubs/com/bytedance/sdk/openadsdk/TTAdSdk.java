/* Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not rebuilt here: it lets the app run and serves no ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Starts at once: there is no SDK behind this to wait for. */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
