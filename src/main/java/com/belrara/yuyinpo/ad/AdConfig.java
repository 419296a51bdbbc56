/*
 * Process-wide ad settings held in static fields. AdManager reads the slot ids and
 * adsEnabled/adFree, while AdActivity and AdFragment branch on adFree and adMode. Values change
 * only through direct assignment or the static setters and are read at each ad request, so a
 * change applies from the next request on.
 */
package com.belrara.yuyinpo.ad;

/**
 * 广告配置
 */
public class AdConfig {
    /**
     * 应用 Id
     */
    public static String appId = "YOUR_APP_ID";

    private static String versionTag = "1";
    /**
     * Slot ids used by AdManager: bannerId for banners, interstitialId for loadFullScreenAd and
     * fullScreenId for showFullScreenAd.
     */
    private static String bannerId = "";
    private static String interstitialId = "";
    private static String fullScreenId = "";
    private static String splashId = "";

    /**
     * 广告开关
     */
    public static boolean adsEnabled = true;
    /**
     * 是否关闭广告
     */
    public static boolean adFree = false;
    /**
     * adMode 0：全局激励一次性
     * adMode 1：页面激励定时
     * adMode 2：页面非激励
     */
    public static int adMode = 0;
    /**
     * 是否已解锁（购买）
     */
    public static boolean unlocked = false;


    public static String getVersionTag() {
        return versionTag;
    }

    public static void setVersionTag(String versionTag) {
        AdConfig.versionTag = versionTag;
    }

    public static String getSplashId() {
        return splashId;
    }

    public static void setSplashId(String splashId) {
        AdConfig.splashId = splashId;
    }

    public static void setPlaceholder(String value) {

    }

    public static String getFullScreenId() {
        return fullScreenId;
    }

    public static void setFullScreenId(String fullScreenId) {
        AdConfig.fullScreenId = fullScreenId;
    }

    public static String getBannerId() {
        return bannerId;
    }

    public static void setBannerId(String bannerId) {
        AdConfig.bannerId = bannerId;
    }

    public static String getInterstitialId() {
        return interstitialId;
    }

    public static void setInterstitialId(String interstitialId) {
        AdConfig.interstitialId = interstitialId;
    }

}
