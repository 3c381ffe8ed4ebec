/*
 * Reads the current display metrics on each call, in pixels, and converts to dp by dividing by the
 * screen density.
 */
package com.syderia.rnine.ad;

import android.content.Context;

/**
 * Screen sizes for ad slots.
 */
public class AdSizeUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    /**
     * Example: 1080 px at density 3.0 gives 360 dp; the result is a float and is not rounded.
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
