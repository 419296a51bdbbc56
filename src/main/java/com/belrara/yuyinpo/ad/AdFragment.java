/*
 * Fragment version of AdActivity's ad gate. It shares that class's static lastAdClassName,
 * lastAdShownTime and adIntervalMillis, so adMode 1 timing counts across activities and fragments.
 * checkAdBeforeAction either runs onAdDismissed at once or hands off to AdManager with the host
 * activity. An AdCloseEvent then reaches adClose, which calls onAdDismissed only if this
 * fragment's class started the flow. EventBus registration spans onCreate to onDestroy.
 */
package com.belrara.yuyinpo.ad;

import static com.belrara.yuyinpo.ad.AdActivity.adIntervalMillis;
import static com.belrara.yuyinpo.ad.AdActivity.lastAdClassName;
import static com.belrara.yuyinpo.ad.AdActivity.lastAdShownTime;
import static com.belrara.yuyinpo.ad.AdConfig.adFree;
import static com.belrara.yuyinpo.ad.AdConfig.adMode;

import android.os.Bundle;

import com.belrara.yuyinpo.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean dialogShowing = false;

    /**
     * 广告关闭回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The name is shared with AdActivity, so activities and fragments compare against one
        // value; the first registered match clears it, and onAdDismissed runs once per flow.
        if (this.getClass().getName().equals(lastAdClassName)) {
            lastAdClassName = null;
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (dialogShowing) {
            dialogShowing = false;
        }
    }

    /**
     * 广告关闭后的操作，用于重写
     */
    protected void onAdDismissed() {

    }

    /**
     * Call only while attached, since requireActivity throws otherwise. adFree runs the action at
     * once; adMode 0 and 1 prompt, and mode 1 skips the prompt inside the interval; any other mode
     * plays the full-screen video or skips it.
     */
    protected void checkAdBeforeAction() {
        if (adFree) {
            onAdDismissed();
        } else {
            lastAdClassName = this.getClass().getName();
            if (adMode == 0) {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(requireActivity());
                adManager.promptAdOnce();
            } else if (adMode == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastAdShownTime < adIntervalMillis) {
                    onAdDismissed();
                } else {
                    AdManager adManager = AdManager.getInstance();
                    adManager.setActivity(requireActivity());
                    adManager.promptTimedAd();
                }
            } else {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(requireActivity());
                adManager.showFullScreenAdOrSkip();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
