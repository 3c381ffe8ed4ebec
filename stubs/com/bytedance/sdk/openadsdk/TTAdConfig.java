/* Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not rebuilt here: it lets the app run and serves no ad. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    final String appId;
    final boolean personalized;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        personalized = builder.personalized;
    }

    public static class Builder {
        private String appId;
        private boolean personalized = true;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Personalised recommendation on or off, as the user chose. */
        public Builder setPersonalized(boolean personalized) {
            this.personalized = personalized;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
