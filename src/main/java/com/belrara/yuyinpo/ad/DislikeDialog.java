/*
 * Builds a dialog with one tappable text row for each filter word in the DislikeInfo. Tapping a
 * row reports that word to the selection listener, if one is set, and then closes the dialog. The
 * listener is read at tap time, so it can be set after construction.
 */
package com.belrara.yuyinpo.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

/**
 * 横幅广告的“不感兴趣”对话框：列出屏蔽理由，选中后回调并关闭
 */
public class DislikeDialog extends Dialog {

    private OnFilterWordSelectedListener onFilterWordSelectedListener;
    private DialogCallback dialogCallback;

    public interface OnFilterWordSelectedListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface DialogCallback {
    }

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        setTitle("选择不喜欢的理由");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Rows appear in the order getFilterWords returns them; an empty list gives a dialog with
        // no rows.
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            TextView item = new TextView(activity);
            item.setText(word.getName());
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFilterWordSelectedListener != null) {
                        onFilterWordSelectedListener.onFilterSelected(word);
                    }
                    // The dialog closes even when no listener is set.
                    dismiss();
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setOnFilterWordSelectedListener(OnFilterWordSelectedListener listener) {
        this.onFilterWordSelectedListener = listener;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
}
