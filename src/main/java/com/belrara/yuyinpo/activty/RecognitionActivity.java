/*
 * Shows the photo named by the path extra, then sends it Base64-encoded to an image classification
 * service and lists what comes back. The network call and the JSON parsing run on a worker thread.
 * The result is handed back with runOnUiThread, where showResult closes the loading dialog opened
 * in initViews and either fills the list or shows an error tip.
 */
package com.belrara.yuyinpo.activty;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrara.yuyinpo.base.BaseActivity;
import com.belrara.yuyinpo.entity.RecognitionResult;
import com.belrara.yuyinpo.entity.RecognitionResultItem;
import com.belrara.yuyinpo.util.HttpClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.yuyin.zhushou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物体识别：照片（extra "path"）提交给图像识别服务，列出关键词、类别和百科介绍
 */
public class RecognitionActivity extends BaseActivity {

    private static final String API_URL = "http://image.example.com/v1/image/classify";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognition;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("物体识别");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("path");
        Glide.with(this).load(path).apply(RequestOptions.fitCenterTransform())
                .into((ImageView) findViewById(R.id.iv_photo));
        showLoading("正在识别...");
        // HttpClient.postImage blocks on the network, so it runs on its own thread instead of the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = HttpClient.postImage(API_URL, ImageUtils.encodeImage(path, false));
                RecognitionResult result = null;
                try {
                    // A null reply from a failed request also parses to null, so both cases end in
                    // the same failure branch.
                    result = new Gson().fromJson(reply, RecognitionResult.class);
                } catch (RuntimeException ignored) {
                    // 非 JSON 的回复按失败处理
                }
                // Copied into a final local so the inner Runnable can capture it.
                final RecognitionResult recognition = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(recognition);
                    }
                });
            }
        }).start();
    }

    private void showResult(RecognitionResult result) {
        hideLoading();
        // A missing reply, a reply without a result list and an empty list are all reported as the
        // same failure.
        if (result == null || result.getResult() == null || result.getResult().isEmpty()) {
            showErrorTip(findViewById(R.id.topbar), "识别失败！");
            return;
        }
        List<String> rows = new ArrayList<>();
        for (RecognitionResultItem item : result.getResult()) {
            // Each row is the keyword followed by its root in full-width brackets; for example,
            // keyword cup with root item gives cup（item）. The encyclopedia description, when
            // present, goes on a second line.
            String row = item.getKeyword() + "（" + item.getRoot() + "）";
            if (item.getBaike_info() != null && item.getBaike_info().getDes() != null) {
                row += "\n" + item.getBaike_info().getDes();
            }
            rows.add(row);
        }
        ((ListView) findViewById(R.id.lv_result))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
