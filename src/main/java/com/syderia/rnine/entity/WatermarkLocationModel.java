package com.syderia.rnine.entity;

/** The place shown by the location templates; nothing in the app fills it, so its fields stay empty. */
public class WatermarkLocationModel {
    /**
     * No field has a setter and each starts as an empty string, so the getters never return null.
     */
    private String latitude = "";
    private String longitude = "";
    private String province = "";
    private String city = "";

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
