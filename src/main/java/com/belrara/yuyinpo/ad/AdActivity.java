/*
 * Base for screens that show ads. Subclasses call showBannerAds or showBannerAdWithFallback for
 * banners, call showInterstitialAd before a gated action, and override onAdFinished to run that
 * action. AdConfig.adFree and adMode choose the flow. When an ad runs, AdManager later posts an
 * AdCloseEvent, and adClose runs onAdFinished only in the screen whose class name is in
 * lastAdClassName. EventBus registration lasts from onCreate to onDestroy.
 */
package com.belrara.yuyinpo.ad;

import static com.belrara.yuyinpo.ad.AdConfig.adFree;
import static com.belrara.yuyinpo.ad.AdConfig.adMode;

import android.os.Bundle;
import android.view.ViewGroup;

import com.belrara.yuyinpo.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Static and shared with AdFragment; it holds the class that started the current ad flow.
     */
    public static String lastAdClassName;
    /**
     * AdManager.promptAdOnce clears this once the user agrees to watch, after which adMode 0
     * prompts are skipped for the rest of the process.
     */
    public static boolean adEnabled = true;
    /**
     * Two minutes; in adMode 1 the prompt is skipped while less than this has passed since
     * lastAdShownTime.
     */
    public static long adIntervalMillis = 120000;
    public static long lastAdShownTime;
    /**
     * Set when a fallback full-screen ad starts and cleared by AdDialogCloseEvent.
     */
    protected boolean adDialogShowing = false;

    private void showBannerAd(ViewGroup bannerView) {
        if (adFree) {
            return;
        }
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.loadBannerAd(bannerView);
    }

    protected void onAdFinished() {
        // Intentionally empty
    }

    protected void loadFallbackFullScreenAd() {
        // Only adMode values other than 0 and 1 get this extra full-screen ad.
        if (!adFree && adMode != 0 && adMode != 1) {
            adDialogShowing = true;
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.showFullScreenAd();
        }
    }

    protected void showBannerAds(ViewGroup bannerView1, ViewGroup bannerView2) {
        loadFallbackFullScreenAd();
        showBannerAd(bannerView1);
        showBannerAd(bannerView2);
    }

    protected void showBannerAdWithFallback(ViewGroup viewGroup) {
        loadFallbackFullScreenAd();
        showBannerAd(viewGroup);
    }


    protected void showInterstitialAd() {
        if (adFree) {
            onAdFinished();
        } else {
            lastAdClassName = this.getClass().getName();
            if (adMode == 0) {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(this);
                adManager.promptAdOnce();
            } else if (adMode == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                // While lastAdShownTime is still 0, the first check prompts. After a watch at time
                // t, a call at t+90000 ms gives 90000 < 120000 and skips straight to onAdFinished.
                if (currentTimeMillis - lastAdShownTime < adIntervalMillis) {
                    onAdFinished();
                } else {
                    AdManager adManager = AdManager.getInstance();
                    adManager.setActivity(this);
                    adManager.promptTimedAd();
                }
            } else {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(this);
                adManager.showFullScreenAdOrSkip();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Every registered ad screen receives the event. Matching the class name limits
        // onAdFinished to the screen that started the flow, and clearing the name stops a repeated
        // event from running the action twice.
        if (this.getClass().getName().equals(lastAdClassName)) {
            lastAdClassName = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogShowing) {
            adDialogShowing = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
