/*
 * Creates a TTAdManager on the first call to get and returns that same object on every later call.
 */
package com.belrara.yuyinpo.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 广告 SDK 的管理器入口
 */
public class AdSdkManager {

    private static TTAdManager manager;

    public static TTAdManager get() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
