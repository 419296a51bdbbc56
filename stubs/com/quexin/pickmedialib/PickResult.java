/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

import java.util.List;

public class PickResult {

    private final boolean success;
    private final int requestCode;
    private final List<MediaItem> resultData;

    PickResult(boolean success, int requestCode, List<MediaItem> resultData) {
        this.success = success;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaItem> getResultData() {
        return resultData;
    }
}
