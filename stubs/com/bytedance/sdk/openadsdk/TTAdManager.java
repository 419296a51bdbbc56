/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): no network, no real ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
