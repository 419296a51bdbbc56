/*
 * Posts a Base64 image to an OCR service on a new thread, joins the recognized lines into one text
 * and calls back on the activity's main thread. For each request exactly one of onSuccess and
 * onFailure is called.
 */
package com.belrara.yuyinpo.util.ocr;

import android.app.Activity;

import com.belrara.yuyinpo.entity.ScanTextModel;
import com.belrara.yuyinpo.util.HttpClient;
import com.google.gson.Gson;

/**
 * 文字识别：图片（Base64）提交给 OCR 服务，结果在主线程回调
 */
public final class OcrService {

    private static final String API_URL = "http://ocr.example.com/v1/ocr/general";

    public static void recognizeImage(Activity activity, String base64, OcrCallback callback) {
        // The blocking request and the parsing stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = HttpClient.postImage(API_URL, base64);
                String text = null;
                try {
                    ScanTextModel model = new Gson().fromJson(reply, ScanTextModel.class);
                    // Success requires a parsed reply with code 0 and a result list; anything
                    // else, including a null reply, leaves text null.
                    if (model != null && model.getCode() == 0 && model.getResult() != null
                            && model.getResult().getResultData() != null) {
                        StringBuilder sb = new StringBuilder();
                        for (ScanTextModel.TextResultModel.TextItemModel item : model.getResult().getResultData()) {
                            // Lines are joined with newlines, so items A and B give A, a newline,
                            // then B; an empty list yields an empty string, which still counts as
                            // success.
                            if (sb.length() > 0) {
                                sb.append('\n');
                            }
                            sb.append(item.getText());
                        }
                        text = sb.toString();
                    }
                } catch (RuntimeException ignored) {
                    // 非 JSON 的回复按失败处理
                }
                final String result = text;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            // The raw reply is passed as the message when there is one; otherwise
                            // a fixed text reports that the request failed.
                            callback.onFailure(reply == null ? "request failed" : reply);
                        }
                    }
                });
            }
        }).start();
    }
}
