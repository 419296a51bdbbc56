package com.belrara.yuyinpo.activty;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.ad.AdActivity;
import com.belrara.yuyinpo.base.BaseActivity;
import com.belrara.yuyinpo.camera.CameraScanner;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.yuyin.zhushou.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class ScanActivity extends AdActivity {

    private String picturePath;
    private CameraScanner scanner;
    private int scanType = 1;
    private HashMap viewCache;

    /**
     * Static accessors used by the anonymous listeners below to reach private members of this
     * activity.
     */
    public static final BaseActivity getHostContext(ScanActivity activity) {
        return activity.context;
    }

    public static final CameraScanner getScanner(ScanActivity activity) {
        return activity.scanner;
    }

    public static final void proceedWithPicture(ScanActivity activity) {
        activity.navigateWithPicture();
    }

    public static final void setPicturePath(ScanActivity activity, String path) {
        activity.picturePath = path;
    }

    public static final void setScanType(ScanActivity activity, int type) {
        activity.scanType = type;
    }

    public static final void triggerInterstitialAd(ScanActivity activity) {
        activity.showInterstitialAd();
    }

    /**
     * A photo path that is null or empty is ignored, so the activity stays open and the user can
     * capture again.
     */
    private final void navigateWithPicture() {
        CharSequence path = this.picturePath;
        boolean isEmpty;
        if (path != null) {
            isEmpty = path.length() == 0;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            this.openNextScreen(this.picturePath);
        }
    }

    /**
     * Wires the two mode buttons and the capture button. The mode buttons swap their icons and set
     * scanType: 1 leads to ScanNext2Activity and 2 to RecognitionActivity.
     */
    private final void setupTypeButtons() {
        ((QMUIAlphaImageButton) this.findViewCached(ViewIds.scanModeButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.scanModeButton)).setImageResource(
                                R.mipmap.zwzs);
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(
                                R.mipmap.sbu);
                        ScanActivity.setScanType(ScanActivity.this, 1);
                    }
                });
        ((QMUIAlphaImageButton) this.findViewCached(ViewIds.recognitionModeButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.scanModeButton)).setImageResource(
                                R.mipmap.zwzu);
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(
                                R.mipmap.sbs);
                        ScanActivity.setScanType(ScanActivity.this, 2);
                    }
                });
        ((QMUIAlphaImageButton) this.findViewCached(ViewIds.captureButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The shutter does not fire here. It goes through the ad flow, and the
                        // picture is taken in onAdFinished once that flow reports it is done.
                        ScanActivity.triggerInterstitialAd(ScanActivity.this);
                    }
                });
    }

    /**
     * Passes the photo path as the "path" extra. Any scanType other than 1 or 2 starts nothing,
     * but this activity still finishes.
     */
    private final void openNextScreen(String path) {
        if (this.scanType == 2) {
            AnkoInternals.internalStartActivity(this, RecognitionActivity.class,
                    new Pair[]{TuplesKt.to("path", path)});
        }

        if (this.scanType == 1) {
            AnkoInternals.internalStartActivity(this, ScanNext2Activity.class,
                    new Pair[]{TuplesKt.to("path", path)});
        }

        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar)).addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ScanActivity.this.finish();
                    }
                });
        // An intent without a "type" extra keeps the default of 1, which is scan mode.
        this.scanType = this.getIntent().getIntExtra("type", this.scanType);
        AppCompatImageButton button;
        // Sets the initial button icons to match scanType. Any value other than 1 shows the
        // recognition-mode icons.
        if (scanType == 1) {
            ((QMUIAlphaImageButton) findViewCached(ViewIds.scanModeButton)).setImageResource(R.mipmap.zwzs);
            button = (QMUIAlphaImageButton) this.findViewCached(ViewIds.recognitionModeButton);
            button.setImageResource(R.mipmap.sbu);
        } else {
            ((QMUIAlphaImageButton) this.findViewCached(ViewIds.scanModeButton)).setImageResource(R.mipmap.zwzu);
            button = (QMUIAlphaImageButton) this.findViewCached(ViewIds.recognitionModeButton);
            button.setImageResource(R.mipmap.sbs);
        }

        TextureView textureView = (TextureView) this.findViewCached(ViewIds.textureView);
        // The scanner must exist before the preview starts and before the listener is attached.
        // Both calls depend on it.
        this.scanner = new CameraScanner(this, textureView);
        CameraScanner cameraScanner = this.scanner;
        if (cameraScanner != null) {
            cameraScanner.startPreview();
        }

        cameraScanner = this.scanner;
        if (cameraScanner != null) {
            cameraScanner.setListener(new CameraScanner.Listener() {
                @Override
                public void onPictureTaken(String picturePath) {
                    // The gallery is refreshed before the path is stored and the next screen
                    // opens, because opening the next screen finishes this activity.
                    MediaUtils.refreshGallery(ScanActivity.getHostContext(ScanActivity.this), picturePath);
                    ScanActivity.setPicturePath(ScanActivity.this, picturePath);
                    ScanActivity.proceedWithPicture(ScanActivity.this);
                }
            });
        }

        this.setupTypeButtons();
        // This may also trigger a full-screen ad, depending on the ad mode.
        this.showBannerAds((FrameLayout) this.findViewCached(ViewIds.bannerView1),
                (FrameLayout) this.findViewCached(ViewIds.bannerView2));
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    /**
     * This runs when the ad flow ends, whether the ad was shown, skipped, throttled or disabled.
     */
    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar))
                .post(new Runnable() {
                    @Override
                    public final void run() {
                        CameraScanner cameraScanner = ScanActivity.getScanner(ScanActivity.this);
                        if (cameraScanner != null) {
                            cameraScanner.takePicture();
                        }

                    }
                });
    }

    /**
     * A lazy id-to-view cache. A failed lookup stores null, so a missing id is looked up again on
     * every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // The camera is released after the superclass teardown, and the field is cleared so a
        // posted capture cannot use the released scanner.
        super.onDestroy();
        CameraScanner cameraScanner = this.scanner;
        if (cameraScanner != null) {
            cameraScanner.release();
        }

        this.scanner = null;
    }
}
