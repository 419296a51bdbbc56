/*
 * Stand-in for the video player library's manager (not served): keeps the playing player.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Releases the current player. */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
