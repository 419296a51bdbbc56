/*
 * Writes a warning log line with the callback's class name and the failure message; the callback
 * itself is not called.
 */
package com.belrara.yuyinpo.util.ocr;

import android.util.Log;

public final class CallbackUtil {

    /**
     * 记录识别失败；界面提示由回调自身负责
     */
    public static void handleFailure(OcrCallback callback, String msg) {
        Log.w("OCR", callback.getClass().getName() + " failed: " + msg);
    }
}
