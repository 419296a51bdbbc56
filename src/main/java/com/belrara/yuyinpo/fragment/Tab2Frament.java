/*
 * Records microphone audio to a new WAV file, uploads its bytes to a recognition web service on a
 * background thread, and lists the matches it returns. A tap on the image calls
 * checkAdBeforeAction, and onAdDismissed asks for storage and audio permission before
 * startRecording runs. When recordCallback is told a file was saved, it stores the path, asks the
 * media scanner to index the file and starts the upload. The reply comes back as a DataEvent
 * through EventBus to data(), which runs on the main thread, fills the adapter or shows a toast,
 * and resets recordSeconds. init must run first, because it creates the recorder, its settings and
 * the adapter.
 */
package com.belrara.yuyinpo.fragment;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrara.yuyinpo.App;
import com.belrara.yuyinpo.ad.AdFragment;
import com.belrara.yuyinpo.adapter.ResultAdapter;
import com.belrara.yuyinpo.util.ChecksumUtil;
import com.belrara.yuyinpo.util.FileNameGenerator;
import com.belrara.yuyinpo.util.FileUtil;
import com.belrara.yuyinpo.util.HttpClient;
import com.belrara.yuyinpo.util.PermissionHelper;
import com.belrara.yuyinpo.entity.DataEvent;
import com.belrara.yuyinpo.entity.TgsqModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.yuyin.zhushou.R;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import m.a.a.a;
import m.a.a.b;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class Tab2Frament extends AdFragment {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.rv)
    RecyclerView rv;

    private a recorder;
    /**
     * Microphone source, 16000 Hz sample rate, mono, 16-bit PCM; built once in init and handed to
     * the recorder on every start.
     */
    private a.i_2 recordConfig;
    /**
     * Raised by one in the tick callback and set back to 0 only in data(), after a reply arrives,
     * so the next recording's display starts again at 1.
     */
    private int recordSeconds = 0;
    /**
     * Path of the most recently saved recording, set in the save callback just before upload.
     */
    public String audioFilePath = "";
    ResultAdapter adapter;

    /**
     * Creates the storage directory when it is absent, then joins it with a generated name plus
     * ".wav"; for example dir "/s/rec" and name "n1" give "/s/rec/n1.wav".
     */
    private String createRecordFilePath() {
        File dir = new File(App.getContext().getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String recordFileName = FileNameGenerator.generate() + ".wav";
        File recordFile = new File(dir, recordFileName);
        return recordFile.getAbsolutePath();
    }

    // 开始录音
    private void startRecording() {
        recorder.r(createRecordFilePath());  // 创建录音文件路径
        recorder.q(recordConfig);  // 设置录音配置
        recorder.p(12000L);  // 设置最大录音时间(12秒)
        recorder.t(1000L);  // 设置录音计时回调间隔(1秒)
        recorder.s(recordCallback);  // 配置录音回调接口

        // Path, settings, limits and callback are all handed over before the start call;
        // recordSeconds is not reset here, only in data().
        recorder.u();  // 启动录音
        tv1.setText("录音中");
    }


    /**
     * Only three overrides have bodies: a(String) shows a save-failure toast, b(String) takes a
     * saved file into recognition, and i(int) counts seconds; the others are empty.
     */
    private b recordCallback = new b() {
        @Override
        public void g() {

        }

        @Override
        public void h() {

        }

        @Override
        public void a(String filePath) {
            Toast.makeText(activity, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void b(String filePath) {
            // The status label reads "recognizing" until data() replaces it with the result
            // heading.
            tv1.setText("识别中");
            audioFilePath = filePath;
            MediaUtils.scanFile(activity, audioFilePath);
            sendAudioForRecognition(audioFilePath);
            Log.i("8899WebAPI", "onFileSaveSuccess: ----1" + filePath);

        }

        @Override
        public void e(int errorCode, String errorMessage) {

        }

        @Override
        public void c(short[] data, int size) {

        }

        @Override
        public void i(int tick) {
            // The tick argument is ignored; each call adds exactly one second to the shown count.
            recordSeconds++;
            tv3.setText("录音中" + recordSeconds + "s");  // 更新录音时间显示
        }
    };

    private static String appId = "YOUR_APP_ID";
    private static String secretKey = "YOUR_API_KEY";
    private static String apiUrl = "http://webqbh.xfyun.cn/v1/service/v1/qbh";
    private static String audioFormat = "raw";

    private static String engineType = "afs";

    /**
     * Builds the auth headers: X-CurTime is the current time in whole seconds (5999 ms gives "5"),
     * X-Param is the Base64 of {"aue":"raw","engine_type":"afs"}, and X-CheckSum covers secretKey,
     * curTime and X-Param in that order.
     */
    private static Map<String, String> buildRequestHeaders() {
        String curTime = (System.currentTimeMillis() / 1000L) + "";
        String param = "{\"aue\"" + ":" + "\""+ audioFormat+ "\"" + "," + "\"" + "engine_type" + "\"" + ":" + "\"" + engineType + "\"}";
        Map<String, String> header = new HashMap<String, String>();
        try{
            // NO_WRAP keeps the encoded value on one line with no trailing newline, as a header
            // value needs.
            String paramBase64 = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
            // The same curTime string goes into the checksum and into X-CurTime, so both must come
            // from this one call.
            String checkSum = ChecksumUtil.compute(secretKey + curTime + paramBase64);
            //组装请求头
            header.put("X-Param", paramBase64);
            header.put("X-CheckSum", checkSum);

        } catch (Exception e) {
        }
        // These three headers are set even when encoding or checksum throws; in that case only
        // X-Param and X-CheckSum are missing.
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        header.put("X-CurTime", curTime);
        header.put("X-Appid", appId);
        return header;
    }

    /**
     * Always ends by relabeling tv1 and tv3 and zeroing recordSeconds, whatever the reply held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void data(DataEvent event) {
        Gson parser = new Gson();
        TgsqModel tgsqModel = null;
        int code = -1;
        // A failed upload (null), an empty or non-JSON reply, or one without a numeric code counts
        // as not recognized. Code 0 fills the list, and every other code shows the same toast.
        try {
            tgsqModel = parser.fromJson(event.getData(), TgsqModel.class);
            if (tgsqModel != null) {
                code = Integer.parseInt(tgsqModel.getCode());
            }
        } catch (JsonParseException | NumberFormatException e) {
        }
        if (code == 10402) {
            Toast.makeText(activity, "没有识别到", Toast.LENGTH_SHORT).show();
        } else if (code == 0) {
            // Only reachable when code was parsed as 0, which needs a non-null tgsqModel, since
            // code stays -1 otherwise.
            adapter.setList(tgsqModel.getData());
        } else {
            Toast.makeText(activity, "没有识别到", Toast.LENGTH_SHORT).show();
        }
        tv1.setText("识别结果");
        tv3.setText("识别结果如下");
        recordSeconds = 0;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    /**
     * Sets up the click path and creates the recorder, its settings and the list adapter that
     * startRecording and data() depend on.
     */
    @Override
    protected void init() {

        topbar.setTitle("听歌识曲");
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdBeforeAction();
            }
        });
        recorder = a.j();
        recordConfig = new a.i_2(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ResultAdapter();
        rv.setAdapter(adapter);

    }


    /**
     * Posting to iv puts the permission request on the main thread after current work; recording
     * starts only from onGranted, and a denial starts nothing.
     */
    @Override
    protected void onAdDismissed() {
        iv.post(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startRecording();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
            }
        });
    }

    /**
     * Starts one new thread per call, so network and file reads stay off the main thread; whatever
     * HttpClient.post returns is posted as a DataEvent for data() to handle.
     */
    public void sendAudioForRecognition(String path) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> header = buildRequestHeaders();
                // An empty default means a failed file read still sends a request, with an empty
                // body, instead of ending the thread.
                byte[] audioByteArray = new byte[0];
                try {
                    audioByteArray = FileUtil.readBytes(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String result = HttpClient.post(apiUrl, header, audioByteArray);
                System.out.println("WebAPI 接口调用结果：" + result);
                EventBus.getDefault().post(new DataEvent(result));

            }
        }.start();

    }
}
