/*
 * Runs a home screen that hands a microphone configuration and a new .wav path to a recorder,
 * lists saved audio files and opens other screens with a chosen path. Every action that leaves the
 * screen sets pendingAction, and where needed a path, then calls checkAdBeforeAction;
 * onAdDismissed later reads pendingAction, opens the matching activity and resets it. Starting is
 * done in toggleRecording, and recordCallback's methods update the wave view, the timer text and
 * lastRecordPath. Listing and recording both go through PermissionHelper first.
 */
package com.belrara.yuyinpo.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrara.yuyinpo.App;
import com.belrara.yuyinpo.activty.MineActivity;
import com.belrara.yuyinpo.activty.ToTextActivity;
import com.belrara.yuyinpo.ad.AdFragment;
import com.belrara.yuyinpo.adapter.FileListAdapter;
import com.belrara.yuyinpo.util.FileNameGenerator;
import com.belrara.yuyinpo.util.PermissionHelper;
import com.belrara.yuyinpo.util.TimeFormatter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.MediaItem;
import com.quexin.pickmedialib.MediaUtils;
import com.yuyin.zhushou.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

import jaygoo.widget.wlv.WaveLineView;

import m.a.a.a;
import m.a.a.b;

public class HomeFrament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.wdly)
    TextView wdly;
    @BindView(R.id.tvtime)
    TextView tvtime;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Obtained once in initViews through a.j; toggleRecording, stopRecording and onDestroyView all
     * work on this same instance.
     */
    private a recorder;
    private a.i_2 recordConfig;

    /**
     * Set true only inside callback g, not when u is called, and set false only in stopRecording.
     */
    private boolean isRecording = false;
    /**
     * -1 means nothing pending; 0 opens MineActivity, 1 opens ToTextActivity with
     * selectedItemPath, 2 opens it with lastRecordPath, all inside onAdDismissed.
     */
    private int pendingAction = -1;
    private String selectedItemPath = "";
    /**
     * Filled in by callback b and cleared to empty after a delete; qib1 and qib3 treat empty as no
     * recording.
     */
    private String lastRecordPath = "";

    public HomeFrament() {
        g.f.a.a.a.a();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    /**
     * Must exist before loadMediaFiles runs, because its permission callback fills this adapter.
     */
    FileListAdapter adapter;

    @Override
    protected void initViews() {
        topbar.setTitle("录音");
        topbar.addLeftImageButton(R.mipmap.ic_mine, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 需要检查广告的方法
                        pendingAction = 0;
                        // Navigation is deferred: onAdDismissed reads pendingAction later, and
                        // checkAdBeforeAction is inherited from AdFragment.
                        checkAdBeforeAction();
                    }
                });
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FileListAdapter();
        rv.setAdapter(adapter);
        loadMediaFiles();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                pendingAction = 1;
                // The listener's own parameter is also named adapter, so HomeFrament.this is
                // needed to reach the field holding FileListAdapter.
                selectedItemPath = HomeFrament.this.adapter.getItem(position).getPath();
                checkAdBeforeAction();
            }
        });
        recorder = a.j();
        // 单声道、48000Hz、16位PCM
        recordConfig = new a.i_2(MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    protected void onAdDismissed() {
        // 广告消失后的逻辑
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // -1 or any other value opens nothing but still reaches the reset below.
                switch (pendingAction) {
                    case 0: // 个人信息
                        startActivity(new Intent(context, MineActivity.class));
                        break;
                    case 1: // 文件列表项点击
                        Intent intent = new Intent();
                        intent.setClass(context, ToTextActivity.class);
                        intent.putExtra("model", selectedItemPath);
                        startActivity(intent);
                        break;
                    case 2: // 立即识别
                        intent = new Intent();
                        intent.setClass(context, ToTextActivity.class);
                        intent.putExtra("model", lastRecordPath);
                        startActivity(intent);
                        break;
                }
                // Resetting means a later dismissal with no new action opens nothing;
                // selectedItemPath becomes null here rather than the empty string it starts as.
                selectedItemPath = null;
                pendingAction = -1;
            }
        });
    }
    /**
     * Asks for storage access each time; on grant it reads the same directory that
     * createRecordFile writes into, so saved recordings show up after a reload.
     */
    private void loadMediaFiles() {
        PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                MediaUtils.loadAudioFiles(context, App.getContext().getSavePath(),
                        new MediaUtils.MediaLoadCallback() {
                            @Override
                            public void onLoaded(ArrayList<MediaItem> mediaItems) {
                                // Replaces the whole list, so a reload also drops entries whose
                                // files no longer exist.
                                adapter.setList(mediaItems);
                            }
                        });
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Creates the save directory if it is absent and returns an absolute path with a generated
     * name plus .wav; the file itself is not created here.
     */
    private String createRecordFile() {
        File dir = new File(App.getContext().getSavePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, FileNameGenerator.generate() + ".wav");
        return file.getAbsolutePath();
    }

    /**
     * Chooses by isRecording, which only callback g sets, so this branch depends on the callback
     * having run.
     */
    private void toggleRecording() {
        if (isRecording) {
            stopRecording();
        } else {
            // Each start gets a fresh path, then recordConfig, the values 20000 and 1000 and
            // recordCallback are passed in before u is called.
            recorder.r(createRecordFile());
            recorder.q(recordConfig);
            recorder.p(20 * 1000);
            recorder.t(1 * 1000);
            recorder.s(recordCallback);
            recorder.u();
        }
    }

    /**
     * Calls v and clears the flag whether or not a recording is running; qib1 and qib2 call it
     * unconditionally.
     */
    private void stopRecording() {
        recorder.v();
        isRecording = false;
    }

    @Override
    public void onDestroyView() {
        // A recording still running ends with the screen, so the shared recorder stops calling
        // into these views.
        if (isRecording) stopRecording();
        super.onDestroyView();
    }

    private b recordCallback = new b() {
        // Counts calls to i and is shown as seconds; b, a and h set it back to 0 so the next run
        // counts from zero.
        int recordSeconds = 0;

        @Override
        public void g() {
            isRecording = true;
            waveLineView.h();
        }

        @Override
        public void c(short[] data, int dataSize) {

        }

        @Override
        public void b(String savedPath) {
            // Scanning registers the saved file with the media index before its path becomes the
            // one qib1 and qib3 act on.
            MediaUtils.scanFile(context, savedPath);
            lastRecordPath = savedPath;
            recordSeconds = 0;
        }

        @Override
        public void a(String error) {
            // Resets the counter and shows a short failure toast; lastRecordPath keeps its earlier
            // value.
            recordSeconds = 0;
            Toast.makeText(context, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void e(int i, String s) {

        }

        @Override
        public void h() {
            // Restores the tab1_ks image, calls waveLineView.j and resets the counter.
            imageView.setImageResource(R.mipmap.tab1_ks);
            waveLineView.j();
            recordSeconds = 0;
        }

        @Override
        public void i(int dbValue) {
            // Shifts and scales the level for the wave view: dbValue 65 gives (65-40)*4 = 100,
            // dbValue 40 gives 0 and anything below 40 goes negative.
            int v = (dbValue - 40) * 4;
            waveLineView.setVolume(v);
            recordSeconds++;
            // Each call adds one, so after 75 calls the text shows TimeFormatter's form of 75
            // seconds.
            tvTime.setText(TimeFormatter.formatSeconds(recordSeconds));
        }
    };

    @OnClick({R.id.imageView, R.id.qib1, R.id.qib2, R.id.qib3})
    public void onClick(View view) {
        // All four views reach this handler through the debounced listeners installed in
        // HomeFrament_ViewBinding.
        switch (view.getId()) {
            case R.id.imageView:
                PermissionHelper.requestPermission(context,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Runs on every grant, whether toggleRecording started or stopped,
                                // so the tab1_zt image and all three buttons are shown either way.
                                toggleRecording();
                                imageView.setImageResource(R.mipmap.tab1_zt);
                                qib1.setVisibility(View.VISIBLE);
                                qib2.setVisibility(View.VISIBLE);
                                qib3.setVisibility(View.VISIBLE);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.qib1: // 删除
                stopRecording();
                // lastRecordPath is set by callback b, so a recording stopped just now counts only
                // once b has run.
                if (TextUtils.isEmpty(lastRecordPath)) {
                    Toast.makeText(context, "还没有录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                new QMUIDialog.MessageDialogBuilder(context)
                        .setMessage("确定删除此文件？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Checked again because a new recording may have begun while the
                                // dialog was open.
                                if (isRecording) stopRecording();
                                MediaUtils.deleteFile(context, lastRecordPath);
                                dialog.dismiss();
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                // Clearing makes qib1 and qib3 report no recording until the next
                                // save.
                                lastRecordPath = "";
                            }
                        }).show();
                break;
            case R.id.qib2: // 刷新
                stopRecording();
                // Reloading runs 500 ms after stopRecording instead of right away; a file not yet
                // saved and scanned by then appears only on a later reload.
                topbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMediaFiles();
                    }
                }, 500);
                break;
            case R.id.qib3: // 识别
                // Same guard as qib1, so the ToTextActivity route never opens with an empty path.
                if (TextUtils.isEmpty(lastRecordPath)) {
                    Toast.makeText(context, "还没有录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingAction = 2;
                checkAdBeforeAction();
                break;
        }
    }

}
