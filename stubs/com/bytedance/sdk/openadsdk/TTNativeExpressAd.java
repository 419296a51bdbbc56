/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): no network, no real ads.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

/** A banner ad whose view is a plain placeholder that says it is an ad; a tap opens the dislike dialog. */
public class TTNativeExpressAd {

    private final Context context;
    private ExpressAdInteractionListener listener;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(android.view.View view, int type);

        void onAdShow(android.view.View view, int type);

        void onRenderFail(android.view.View view, String msg, int code);

        void onRenderSuccess(android.view.View view, float width, float height);
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"), new FilterWord("广告太多")));
    }

    public void setDislikeDialog(Dialog dialog) {
        this.dislikeDialog = dialog;
    }

    public void render() {
        TextView view = new TextView(context);
        view.setText("广告（示例）");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#FB8C00"));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
        // Success and show are reported at once, with a fixed 600 by 90 size, for a local
        // placeholder view; the real SDK instead renders ad content that it fetched from its
        // service.
        if (listener != null) {
            listener.onRenderSuccess(view, 600, 90);
            listener.onAdShow(view, 0);
        }
    }
}
