/*
 * Video screen that plays the string from the "rawId" extra under the "title" extra, with a banner
 * below. SimplePlayer_ViewBinding fills the view fields. initViews sets up the top bar, player and
 * controller, then starts playback and the ad. onDestroy and doOnBackPressed give the player
 * library the first turn at cleanup and at back presses.
 */
package com.belrara.yuyinpo.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.belrara.yuyinpo.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.yuyin.zhushou.R;

public class SimplePlayer extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;


    @BindView(R.id.bannerView)
    ViewGroup bannerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {

        initPlayer();


    }

    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        String vpAssets = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);

        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClicked);


        videoPlayer.setPlayerType(222);
        // The intent string is passed unchanged with no headers; a missing extra passes null.
        videoPlayer.setUp(vpAssets, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);

        videoPlayer.start();

        // The banner is requested after playback starts; for an adMode other than 0 or 1, a
        // full-screen ad is also requested.
        showBannerAdWithFallback(bannerView);
    }


    private void onBackClicked(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Player manager cleanup runs before super.onDestroy, which unregisters this screen from
        // EventBus.
        NiceVideoPlayerManager.instance().b();
        super.onDestroy();
    }


    @Override
    protected void doOnBackPressed() {
        // When videoPlayer.b() returns true, c() is called and the back press stops here;
        // otherwise the base class handles it.
        if (videoPlayer != null && videoPlayer.b()) {
            videoPlayer.c();
            return;
        }
        super.doOnBackPressed();
    }
}
