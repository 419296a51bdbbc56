/*
 * Uses Robolectric to check the gate that may ask the user to watch an ad before the top-left
 * button of the first tab opens MineActivity. It also checks how banners are placed on
 * ScanActivity. Each test starts with adEnabled set to true and a newly launched LauncherActivity,
 * then changes the ad settings it needs.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.MineActivity;
import com.belrara.yuyinpo.activty.ScanActivity;
import com.belrara.yuyinpo.ad.AdActivity;
import com.belrara.yuyinpo.ad.AdConfig;
import com.belrara.yuyinpo.ad.AdManager;
import com.belrara.yuyinpo.ad.AdSdkManager;
import com.bytedance.sdk.openadsdk.NoFillAdManager;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.yuyin.zhushou.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdGateTest extends AppTestBase {

    private LauncherActivity launcher;

    @Before
    public void adsNotWatchedYet() {
        AdActivity.adEnabled = true;
        launcher = launch();
    }

    /** The mine button of the 录音 tab, which goes through the gate. */
    private View mine() {
        return launcher.findViewById(R.id.qmui_topbar_item_left_back);
    }

    @Test
    public void theFirstGatedActionPromptsThenTheAdsCloseGoesOnAndLaterOnesGoOnAtOnce() {
        // On first use the prompt appears, and confirming it leads to MineActivity once the ad
        // closes; a second click brings no new dialog and goes straight on.
        click(mine());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(prompt).getTitle());
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(prompt).getMessage());
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        follow(launcher, MineActivity.class);

        click(mine());
        // The latest dialog is still the earlier one, which proves no new prompt was shown.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        follow(launcher, MineActivity.class);
    }

    @Test
    public void cancelGoesOnWithNothing() {
        click(mine());
        // Cancelling the prompt starts no activity.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void modeOneSkipsThePromptWithinTheIntervalOfTheLastAd() {
        AdConfig.adMode = 1;
        // In mode 1, with an ad shown just now, the click skips the prompt and goes on at once.
        AdActivity.lastAdShownTime = System.currentTimeMillis();
        click(mine());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        follow(launcher, MineActivity.class);
    }

    @Test
    public void modeTwoPlaysTheAdWithNoPromptAndGoesOnWhenItCloses() {
        // Mode 2 plays the ad directly with no prompt, and MineActivity starts once the ad closes.
        AdConfig.adMode = 2;
        click(mine());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        follow(launcher, MineActivity.class);
    }

    @Test
    public void adFreeSkipsThePromptAndTheBanners() {
        // adFree skips the prompt and leaves the banner container on ScanActivity empty.
        AdConfig.adFree = true;
        click(mine());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        follow(launcher, MineActivity.class);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(0, ((FrameLayout) scan.findViewById(R.id.bannerView1)).getChildCount());
    }

    @Test
    public void onlyTheScreenThatAskedGoesOnWhenTheAdCloses() {
        click(mine());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        tab(launcher, 2);
        // Fragments are added only when their tab is first picked, so after visiting tabs 0 and 2
        // the fragment at list index 1 is the third tab's.
        View tab3 = launcher.getSupportFragmentManager().getFragments().get(1).getView();
        click(tab3.findViewById(R.id.qmui_topbar_item_left_back));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        follow(launcher, MineActivity.class);
        // The first, cancelled request must not also start MineActivity when the later ad closes.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void bannersShowThePlaceholderUntilADislikeIsChosen() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        FrameLayout banner = scan.findViewById(R.id.bannerView1);
        // With no real ad, the banner holds a placeholder text; choosing a dislike reason in the
        // dialog empties it.
        assertEquals("广告（示例）", ((TextView) banner.getChildAt(0)).getText().toString());
        click(banner.getChildAt(0));
        clickInDialog("内容重复");
        assertEquals(0, banner.getChildCount());
    }

    /** Opens a screen with banners on this ad SDK and tells how many views its first banner holds. */
    private int bannerViewsWith(TTAdManager sdk) {
        // Swaps in the given SDK and clears AdManager's cached instance, so the next screen builds
        // its banners from the new SDK.
        ReflectionHelpers.setStaticField(AdSdkManager.class, "manager", sdk);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        return ((FrameLayout) scan.findViewById(R.id.bannerView1)).getChildCount();
    }

    @Test
    public void aBannerStaysEmptyWhenTheSdkGivesNoLoaderOrNoAd() {
        assertEquals(0, bannerViewsWith(new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return null;
            }
        }));
        // Neither an SDK that returns a null loader nor a no-fill SDK puts any view into the
        // banner.
        assertEquals(0, bannerViewsWith(new NoFillAdManager()));
    }
}
