/*
 * ButterKnife-style binder that fills SimplePlayer's three view fields from a root view and clears
 * them again on unbind.
 */
package com.belrara.yuyinpo.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.yuyin.zhushou.R;

public class SimplePlayer_ViewBinding implements Unbinder {
    private SimplePlayer target;


    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // without these ids fails while the binding is being constructed.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SimplePlayer target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.videoPlayer = null;
        target.bannerView = null;
    }
}
