/*
 * Camera screen that takes a photo and passes its path to one of two follow-up screens. The
 * capture button goes through showInterstitialAd. When the ad flow ends, onAdFinished posts a
 * takePicture call to the CameraScanner. The scanner's listener stores the saved path and calls
 * navigateWithPicture, which opens RecognitionActivity or ScanNext2Activity with a "path" extra
 * and closes this screen. scanType comes from the "type" extra and the two mode buttons and picks
 * the target; findViewCached memoizes view lookups and onDestroy releases the scanner.
 */
package com.belrara.yuyinpo.activty;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.belrara.yuyinpo.ViewIds;
import com.belrara.yuyinpo.ad.AdActivity;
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

    /**
     * Path of the last saved photo; it is null until onPictureTaken fires and is never reset
     * afterwards.
     */
    private String picturePath;
    private CameraScanner scanner;
    /**
     * 1 picks ScanNext2Activity and 2 picks RecognitionActivity; the mode buttons switch between
     * them, and initViews may overwrite the value from the intent.
     */
    private int scanType = 1;
    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    private void navigateWithPicture() {
        // A null or empty path does nothing, so the screen stays open.
        if (this.picturePath != null && !this.picturePath.isEmpty()) {
            this.openNextScreen(this.picturePath);
        }
    }

    /**
     * The two mode buttons swap both icons and set scanType, while the capture button only starts
     * the ad check; the photo itself is taken later, in onAdFinished.
     */
    private void setupTypeButtons() {
        this.findViewCached(ViewIds.scanModeButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.scanModeButton)).setImageResource(
                                R.mipmap.zwzs);
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(
                                R.mipmap.sbu);
                        scanType = 1;
                    }
                });
        this.findViewCached(ViewIds.recognitionModeButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.scanModeButton)).setImageResource(
                                R.mipmap.zwzu);
                        ((QMUIAlphaImageButton) ScanActivity.this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(
                                R.mipmap.sbs);
                        scanType = 2;
                    }
                });
        this.findViewCached(ViewIds.captureButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInterstitialAd();
                    }
                });
    }

    private void openNextScreen(String path) {
        // Values other than 1 and 2 start no screen, but the finish below still closes this one.
        if (this.scanType == 2) {
            AnkoInternals.internalStartActivity(this, RecognitionActivity.class,
                    new Pair[]{TuplesKt.to("path", path)});
        }

        if (this.scanType == 1) {
            AnkoInternals.internalStartActivity(this, ScanNext2Activity.class,
                    new Pair[]{TuplesKt.to("path", path)});
        }

        // Finishing removes the camera screen from the back stack, so leaving the next screen does
        // not return here.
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
                    public void onClick(View v) {
                        ScanActivity.this.finish();
                    }
                });
        // A missing "type" extra keeps the default 1, and any value other than 1 gets the second
        // icon set below.
        this.scanType = this.getIntent().getIntExtra("type", this.scanType);
        if (scanType == 1) {
            ((QMUIAlphaImageButton) findViewCached(ViewIds.scanModeButton)).setImageResource(R.mipmap.zwzs);
            ((QMUIAlphaImageButton) this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(R.mipmap.sbu);
        } else {
            ((QMUIAlphaImageButton) this.findViewCached(ViewIds.scanModeButton)).setImageResource(R.mipmap.zwzu);
            ((QMUIAlphaImageButton) this.findViewCached(ViewIds.recognitionModeButton)).setImageResource(R.mipmap.sbs);
        }

        // The scanner draws into the layout's TextureView; its listener is in place before any
        // capture, since capture waits for the ad flow started by the capture button.
        this.scanner = new CameraScanner(this, (TextureView) this.findViewCached(ViewIds.textureView));
        this.scanner.startPreview();
        this.scanner.setListener(new CameraScanner.Listener() {
            @Override
            public void onPictureTaken(String picturePath) {
                MediaUtils.refreshGallery(context, picturePath);
                ScanActivity.this.picturePath = picturePath;
                navigateWithPicture();
            }
        });

        this.setupTypeButtons();
        // Both banner slots get an ad request; for an adMode other than 0 or 1, a full-screen ad
        // is also shown first (see AdActivity).
        this.showBannerAds((FrameLayout) this.findViewCached(ViewIds.bannerView1),
                (FrameLayout) this.findViewCached(ViewIds.bannerView2));
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar))
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanner != null) {
                            scanner.takePicture();
                        }
                    }
                });
    }

    /**
     * Looks up a view once and reuses it. A null result is effectively not remembered, because get
     * also returns null for it, so a missing id is searched again on each call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.scanner != null) {
            this.scanner.release();
        }

        // Nulling the field makes a takePicture still queued by onAdFinished skip the released
        // scanner.
        this.scanner = null;
    }
}
