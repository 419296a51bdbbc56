package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

/** For the tests: an ad SDK whose banner loads come back with an empty list. */
public class NoFillAdManager extends TTAdManager {

    @Override
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context) {
            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                // The load succeeds at once with an empty list rather than calling onError, so
                // callers must cope with no ad.
                listener.onNativeExpressAdLoad(Collections.emptyList());
            }
        };
    }
}
