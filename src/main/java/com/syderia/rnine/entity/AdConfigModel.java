/*
 * Data holder for the server's ad config with no constructor or setters, so its fields stay at
 * Java defaults (0 or null) unless something fills them reflectively, as a JSON parser does;
 * callers read them through the getters.
 */
package com.syderia.rnine.entity;

/**
 * The ad config the app's server answers for this package (api/queryAdIdByPackage).
 */
public class AdConfigModel {
    /**
     * code and status are kept as sent; nothing here checks them.
     */
    private int code;
    private int status;
    /**
     * These eight slot ids share their names with the AdConfig setters, so each can be handed to
     * the matching one.
     */
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    private String feedCodeId;
    private String bannerCodeId_600x150;
    private String splashCodeId_other;
    /**
     * Further string fields, returned as received and null when the answer omits them.
     */
    private String tencent;
    private String huawei;
    private String honor;
    private String oppo;
    private String vivo;
    private String baidu;
    private String xiaomi;
    private String three;
    /**
     * These flags arrive as ints, not booleans; this class does not say which values mean on.
     */
    private int closeAd;
    private int vacation;
    private int adMode;
    private int isShowSplashAd;
    private int isShowVideoAd;
    /**
     * umengId and recordNumber match AdConfig's UMENG_ID and RECORD_NUMBER by name.
     */
    private String umengId;
    private String recordNumber;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public String getBannerCodeId_600x150() {
        return bannerCodeId_600x150;
    }

    public String getSplashCodeId_other() {
        return splashCodeId_other;
    }

    public String getTencent() {
        return tencent;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getHonor() {
        return honor;
    }

    public String getOppo() {
        return oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getThree() {
        return three;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public int getIsShowVideoAd() {
        return isShowVideoAd;
    }

    public String getUmengId() {
        return umengId;
    }

    public String getRecordNumber() {
        return recordNumber;
    }
}
