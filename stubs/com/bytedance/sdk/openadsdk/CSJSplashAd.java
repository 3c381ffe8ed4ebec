/* Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not rebuilt here: it lets the app run and serves no ad. */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/** Never handed out by this stand-in; it exists for the listener types. */
public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);
}
