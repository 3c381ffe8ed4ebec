/* Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not rebuilt here: it lets the app run and serves no ad. */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** No ad is ever served: the request fails as one with no fill does. */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        listener.onSplashLoadFail(new CSJAdError(20001, "no ad"));
    }
}
