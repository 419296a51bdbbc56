/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): no network, no real ads.
 */
package com.bytedance.sdk.openadsdk;

/** Ad request settings; the stand-in serves the same placeholder for any slot. */
public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
