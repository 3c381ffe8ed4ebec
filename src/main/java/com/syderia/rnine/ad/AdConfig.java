/*
 * Process-wide ad settings held in static fields with no persistence, so each process start begins
 * from the defaults below until something assigns them.
 */
package com.syderia.rnine.ad;

/**
 * Ad and analytics settings: defaults here, replaced by the server's config at launch.
 */
public class AdConfig {
    public static String appKey = "";
    public static String UMENG_ID = "";
    public static String RECORD_NUMBER = "";
    /**
     * Public flags and ids are read and written directly from anywhere; the ints default to 0, and
     * nothing here checks their ranges.
     */
    public static boolean IS_SKIP_ADS = false;
    public static boolean SPLASH_AD_ENABLE = true;
    public static boolean VIDEO_AD_ENABLE = true;
    public static int AD_MODE = 0;
    public static boolean skipBanner = false;
    public static int bannerMode = 0;

    /**
     * The slot ids are private behind setters; only adAppId and splashCodeId can be read back, and
     * PersonalizedAdSetting.init reads adAppId when building the SDK config, so setAdAppId has to
     * run before that.
     */
    private static String adAppId = "";
    private static String splashCodeId = "";
    private static String videoCodeId = "";
    private static String dialogCodeId = "";
    private static String bannerCodeId = "";
    private static String feedCodeId = "";
    private static String bannerCodeId_600x150 = "";
    private static String splashCodeId_other = "";

    public static String getAdAppId() {
        return adAppId;
    }

    public static void setAdAppId(String id) {
        adAppId = id;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String id) {
        splashCodeId = id;
    }

    public static void setVideoCodeId(String id) {
        videoCodeId = id;
    }

    public static void setDialogCodeId(String id) {
        dialogCodeId = id;
    }

    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }

    public static void setFeedCodeId(String id) {
        feedCodeId = id;
    }

    public static void setBannerCodeId_600x150(String id) {
        bannerCodeId_600x150 = id;
    }

    public static void setSplashCodeId_other(String id) {
        splashCodeId_other = id;
    }
}
