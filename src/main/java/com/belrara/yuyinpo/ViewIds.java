/*
 * Copies the R.id values of the views the screens look up into plain int fields with the same
 * names, so screen code can refer to them through one class. Each field holds exactly the R.id of
 * its own name and nothing else. Adding a view means adding a field copied from R.id.
 */
package com.belrara.yuyinpo;

import com.yuyin.zhushou.R;

/**
 * View ids read by the screens, each the R.id of the view in that screen's layout.
 */
public final class ViewIds {
    public static final int topbar = R.id.topbar;
    /**
     * topbar and topBar are two distinct ids in R.id, as are bannerView, bannerView1 and
     * bannerView2, so each field must stay paired with the id of exactly its own name.
     */
    public static final int topBar = R.id.topBar;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView1 = R.id.bannerView1;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int scanModeButton = R.id.scanModeButton;
    public static final int recognitionModeButton = R.id.recognitionModeButton;
    public static final int captureButton = R.id.captureButton;
    public static final int textureView = R.id.textureView;
    public static final int seek_bar_audio = R.id.seek_bar_audio;
    public static final int tv_start_time = R.id.tv_start_time;
    public static final int tv_end_time = R.id.tv_end_time;
    public static final int ib_play = R.id.ib_play;
    public static final int ed_to_text = R.id.ed_to_text;
    public static final int tv_text_length = R.id.tv_text_length;
    public static final int iv_scan = R.id.iv_scan;
    public static final int et_scan_result = R.id.et_scan_result;
    public static final int ib_distinguish = R.id.ib_distinguish;
    public static final int ib_copy = R.id.ib_copy;
    public static final int ib_export = R.id.ib_export;
    public static final int btnScanFirst = R.id.btnScanFirst;
    public static final int btnScanSecond = R.id.btnScanSecond;
    public static final int btnPickImage = R.id.btnPickImage;
    public static final int btnPickImages = R.id.btnPickImages;
    public static final int btnPickVideo = R.id.btnPickVideo;
    public static final int btnPickAudio = R.id.btnPickAudio;
}
