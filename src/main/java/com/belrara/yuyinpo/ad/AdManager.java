/*
 * Singleton that loads and shows the ad SDK's banner and full-screen video ads for whichever
 * activity was last passed to setActivity. Screens choose an entry point. promptAdOnce and
 * promptTimedAd ask in a dialog before calling playFullScreenVideo, and showFullScreenAdOrSkip
 * plays directly. showFullScreenAd loads and shows its own ad, and loadBannerAd fills a container.
 * A closed video, a failed on-demand load or disabled ads post AdCloseEvent so the waiting screen
 * runs its action, and each close preloads the next video into fullScreenAd.
 */
package com.belrara.yuyinpo.ad;

import static com.belrara.yuyinpo.ad.AdConfig.adFree;
import static com.belrara.yuyinpo.ad.AdConfig.adsEnabled;
import static com.belrara.yuyinpo.ad.AdConfig.getBannerId;
import static com.belrara.yuyinpo.ad.AdConfig.getFullScreenId;
import static com.belrara.yuyinpo.ad.AdConfig.getInterstitialId;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.belrara.yuyinpo.App;
import com.yuyin.zhushou.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static AdManager instance;
    /**
     * Host for dialogs and ad display; each setActivity call replaces it, so callbacks that arrive
     * later use the most recently set activity.
     */
    private Activity activity;
    private TTAdNative adLoader;
    /**
     * Preloaded video for the next playFullScreenVideo; only loadFullScreenAd(false) sets it, and
     * it is cleared when it closes.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private AdManager() {
        // Uses the application context, so the loader does not depend on any one screen.
        adLoader = AdSdkManager.get().createAdNative(App.getContext());
    }

    private void postCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        // A null loader is created again on each call, so a failed creation is retried on the next
        // request.
        if (instance.adLoader == null) {
            instance.adLoader = AdSdkManager.get().createAdNative(App.getContext());
        }
        return instance;
    }

    // 播放全屏视频广告
    private void playFullScreenVideo() {
        // With no preloaded ad, one is loaded and shown at once; otherwise the cached one is
        // shown.
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
        } else {

            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Clearing before the preload means later calls load on demand until the new
                    // ad arrives.
                    fullScreenAd = null;
                    AdManager.this.postCloseEvent();
                    // Preloads an ad for the next request without showing it.
                    AdManager.this.loadFullScreenAd(false);
                }

                // 视频播放完成回调
                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }

            });

            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }


    /**
     * 插屏全屏广告
     *
     */
    public void showFullScreenAd() {
        // Unlike the other entry points, this posts AdDialogCloseEvent, which only resets the
        // dialog flags and runs no screen action.
        if (adLoader == null || !adsEnabled || adFree) {
            this.postDialogCloseEvent();
            return;
        }
        // Uses the full-screen slot id with a 500x500 accepted express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getFullScreenId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        adLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged, and no event is posted here.
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Shown as soon as it loads, with no interaction listener, so closing it posts no
                // AdCloseEvent.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }


    /**
     * 加载全屏广告
     * @param play 立即播放
     */
    public void loadFullScreenAd(boolean play) {
        // Uses the interstitial slot id with no size or orientation set.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getInterstitialId())
                .build();

        adLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("广告TAG", "全屏视频广告，" + i + " : " + s);

                // With play true a screen is waiting, so the close event lets it carry on without
                // an ad. A failed preload stays silent and leaves fullScreenAd null, so the next
                // play loads on demand.
                if (play) {
                    AdManager.this.postCloseEvent();
                }

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }


            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!play) {
                    // Preload: the ad is kept for playFullScreenVideo.
                    fullScreenAd = ad;
                } else {

                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // Same close handling as in playFullScreenVideo; this ad was never
                            // stored, so there is nothing to clear.
                            AdManager.this.postCloseEvent();
                            AdManager.this.loadFullScreenAd(false);
                        }

                        // 视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                }
            }
        });
    }

    /**
     * 传入当前的 activity
     */
    public AdManager setActivity(Activity context) {
        // Must come before the show and load calls, because dialogs and ads attach to this
        // activity.
        activity = context;
        return this;
    }

    /**
     * 加载横幅广告，应在 setActivity 之后调用
     */
    public void loadBannerAd(final ViewGroup container) {
        if (adLoader == null || !adsEnabled || adFree) {
            return;
        }
        // This requests 3 ads but renders only the first.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getBannerId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        // The SDK calls back later; by then setActivity may point at another screen, and the
        // dislike dialog would use that one.
        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No list, an empty one or no first ad leaves the container as it is.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Sets 3000 ms between rotations of the loaded ad.
                ad.setSlideIntervalTime(3000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container held.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // A dislike dialog is attached only when the SDK offers at least one filter word.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnFilterWordSelectedListener(new DislikeDialog.OnFilterWordSelectedListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterword) {
                            // Choosing any reason removes the banner.
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setDialogCallback(new DislikeDialog.DialogCallback() {
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // Rendering is requested after the listeners are set, so onRenderSuccess already
                // has its handler.
                ad.render();
            }
        });
    }


    /**
     * 播放全屏视频广告或跳过
     */
    public void showFullScreenAdOrSkip() {
        // Disabled ads still post the close event, so the waiting screen runs its action.
        if (adLoader == null || !adsEnabled || adFree) {
            this.postCloseEvent();
            return;
        }
        playFullScreenVideo();
    }


    /**
     * 弹框提示（每次都提示）
     */
    public void promptTimedAd() {
        if (adLoader == null || !adsEnabled || adFree) {
            this.postCloseEvent();
            return;
        }

        // setCancelable(false) stops back presses and outside taps from dismissing it. Cancel only
        // dismisses the dialog and posts no event, so the screen's action does not run.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("观看广告可以解锁所有功能哦！")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The interval starts when the user agrees, before the video loads. For
                        // example, agreeing at time t makes calls before t+120000 ms skip the
                        // prompt.
                        AdActivity.lastAdShownTime = System.currentTimeMillis();
                        playFullScreenVideo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();

        alertDialog.show();

    }


    /**
     * 弹框提示（每次启动提示一次）
     */
    public void promptAdOnce() {

        // Also skips once the user has agreed before, since adEnabled stays false for the rest of
        // the process.
        if (adLoader == null || !adsEnabled || adFree || !AdActivity.adEnabled) {
            this.postCloseEvent();
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("观看广告可以解锁所有功能哦！")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Static flag, so every later promptAdOnce call from any screen posts the
                        // close event without a dialog.
                        AdActivity.adEnabled = false;
                        playFullScreenVideo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();

        alertDialog.show();
    }
}
