/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

public class PickConfig {

    private String mimeType = "image/*";
    private int maxCount = 1;
    private int requestCode;

    public void pickImage() {
        mimeType = "image/*";
    }

    public void pickVideo() {
        mimeType = "video/*";
    }

    public void pickAudio() {
        mimeType = "audio/*";
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    String getMimeType() {
        return mimeType;
    }

    int getMaxCount() {
        return maxCount;
    }

    int getRequestCode() {
        return requestCode;
    }
}
