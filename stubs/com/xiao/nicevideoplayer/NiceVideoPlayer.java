/*
 * Stand-in for a video player library (not served): plays with MediaPlayer into a TextureView,
 * with its controller on top; a tap on the controller toggles full screen.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private boolean fullScreen;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The library's choice of native or IJK player; this stand-in always uses MediaPlayer. */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setOnClickListener(v -> {
            if (fullScreen) {
                c();
            } else {
                enterFullScreen();
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call here releases any current player and builds a new one, whereas the library's start
     * acts only while the player is idle and ignores other calls.
     */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrent(this);
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            showState("播放中");
        });
        mediaPlayer.setOnCompletionListener(mp -> showState("播放完成"));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            showState("播放出错");
            return true;
        });
        if (textureView.isAvailable()) {
            mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            showState("正在准备...");
        } catch (IOException | RuntimeException e) {
            Log.e("NiceVideoPlayer", "cannot play " + url, e);
            showState("播放出错");
        }
    }

    /** True while full screen is on, a state that back leaves first. */
    public boolean b() {
        return fullScreen;
    }

    /** Leaves full screen. */
    public void c() {
        if (!fullScreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        fullScreen = false;
    }

    /**
     * This only moves the view into the activity's content view; the library's full screen also
     * hides the action bar and turns the activity to landscape, which this stub does not do.
     */
    private void enterFullScreen() {
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalIndex = normalParent.indexOfChild(this);
        normalParent.removeView(this);
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreen = true;
    }

    private void showState(String state) {
        if (controller != null) {
            controller.setState(state);
        }
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
