/*
 * Receives the outcome of a text recognition: either the recognized text or a failure message.
 */
package com.belrara.yuyinpo.util.ocr;

public interface OcrCallback {
    void onSuccess(String text);

    void onFailure(String msg);
}
