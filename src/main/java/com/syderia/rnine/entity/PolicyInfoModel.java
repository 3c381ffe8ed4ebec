package com.syderia.rnine.entity;

/**
 * The server's answer to api/getPolicyInfo: code 200 and the page to show.
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        // Null when the answer carries no obj.
        return obj;
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
