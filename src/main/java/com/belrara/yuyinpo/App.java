/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it. It also hands out three storage folders, for recordings, song clips and images.
 * getContext returns null until onCreate has run.
 */
package com.belrara.yuyinpo;

import android.app.Application;

import java.io.File;

public class App extends Application {

    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static App getContext() {
        return context;
    }

    /**
     * 录音文件目录
     */
    public String getSavePath() {
        return folder("record");
    }

    /**
     * 听歌识曲的录音片段目录
     */
    public String getStoragePath() {
        return folder("song");
    }

    /**
     * 拍照和导出图片的目录
     */
    public String getSaveDir() {
        return folder("image");
    }

    private String folder(String name) {
        File dir = getExternalFilesDir(name);
        // getExternalFilesDir returns null when shared storage is unavailable, so the folder falls
        // back to app-internal storage; mkdirs does nothing if the folder already exists.
        if (dir == null) {
            dir = new File(getFilesDir(), name);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
