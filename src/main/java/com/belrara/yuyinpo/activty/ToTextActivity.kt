/*
 * Plays an audio file whose path comes in the "model" extra and, at the same time, sends the whole
 * file's bytes for recognition, showing the returned text in an editable field that the top bar
 * can copy. PlaybackHandler drives progress: each press of play queues one message, and while the
 * player is playing each message updates playbackPosition and, unless the user is dragging, the
 * seek bar, then schedules the next tick 50 ms later. playbackPosition is the shared record of
 * where to resume; pause, the seek bar, completion and onPause write it, while play and onResume
 * seek to it. onDestroy drops pending ticks before releasing the player.
 */
package com.belrara.yuyinpo.activty

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.belrara.yuyinpo.ViewIds
import com.belrara.yuyinpo.ad.AdActivity
import com.belrara.yuyinpo.util.TimeFormatter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.tencent.cloud.qcloudasrsdk.models.QCloudFileRecognitionParams
import com.yuyin.zhushou.R
import g.e.a.a.d.b
import g.e.a.a.d.c
import java.io.FileInputStream

class ToTextActivity : AdActivity(), c {

    /**
     * True from the start to the end of a drag, so ticks keep recording the position without
     * moving the thumb under the finger.
     */
    private var isSeeking: Boolean = false
    private lateinit var mediaModelpath: String
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * In milliseconds, the same unit as the player's duration, which becomes the seek bar's max.
     */
    private var playbackPosition: Int = 0 // 音频播放进度
    private val playbackHandler: PlaybackHandler = PlaybackHandler()

    private inner class PlaybackHandler() :
        Handler(Looper.getMainLooper()) {
        // 请求更新进度
        fun requestTick() {
            sendEmptyMessage(0)
        }

        // The loop stops on its own: once the player is paused or has completed, no further tick
        // is posted, and the next press of play restarts it.
        override fun handleMessage(msg: Message) {
            if (mediaPlayer.isPlaying) {
                // 获取播放进度
                playbackPosition = mediaPlayer.currentPosition
                if (!isSeeking) {
                    // 更新进度条
                    findViewById<SeekBar>(ViewIds.seek_bar_audio).progress = playbackPosition
                }
                // At one tick per 50 ms, a 3-second clip gets about 60 progress updates.
                postDelayed(tickRunnable, 50)
            }
        }

        private val tickRunnable: Runnable = object : Runnable {
            override fun run() {
                requestTick()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setupPlayer() {
        // 初始化音频播放器
        mediaPlayer.setDataSource(mediaModelpath)
        mediaPlayer.isLooping = false
        // The prepared listener is registered before the synchronous prepare(), which calls it
        // to set the end time and the bar's maximum.
        mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // 初始化音频时长
                findViewById<TextView>(ViewIds.tv_end_time).text =
                    TimeFormatter.formatTime(mediaPlayer.duration)
                // 设置进度条长度
                findViewById<SeekBar>(ViewIds.seek_bar_audio).max = mediaPlayer.duration
            }
        })
        // prepare blocks the UI thread until the file is ready and throws if it cannot be read.
        mediaPlayer.prepare()
        // Resets the icon, the saved position and the bar to the start, and seeks the player to 0
        // so the next play starts over; ticks have already stopped because the player is no longer
        // playing.
        mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                // 音频播放完毕
                findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setImageResource(
                    R.mipmap.ic_play
                )
                playbackPosition = 0 // 重置值
                findViewById<SeekBar>(ViewIds.seek_bar_audio).progress = playbackPosition
                mediaPlayer.seekTo(playbackPosition)
            }
        })

        // 设置播放按钮点击事件
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mediaPlayer.isPlaying) {
                        playbackPosition = mediaPlayer.currentPosition
                        findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setImageResource(
                            R.mipmap.ic_play
                        )
                        mediaPlayer.pause()
                    } else {
                        // Seeking to the saved position first covers drags made while paused and
                        // the reset after completion.
                        mediaPlayer.seekTo(playbackPosition)
                        findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setImageResource(
                            R.mipmap.ic_pause
                        )
                        mediaPlayer.start()
                        playbackHandler.requestTick()
                    }
                }
            })

        // 设置拖动事件
        findViewById<SeekBar>(ViewIds.seek_bar_audio).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // 拖动条进度改变时更新进度文本
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for both tick updates and user drags, so the start-time label follows the
                // playback and the thumb alike.
                findViewById<TextView>(ViewIds.tv_start_time).text =
                    TimeFormatter.formatTime(progress)
            }

            // 开始拖动，改成true
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            // 停止拖动，改成false
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 拖动停止时更新播放位置
                isSeeking = false
                // Seeking only once, when the drag ends, avoids a seek for every progress step.
                playbackPosition = findViewById<SeekBar>(ViewIds.seek_bar_audio).progress
                mediaPlayer.seekTo(playbackPosition)
            }
        })

        findViewById<TextView>(ViewIds.ed_to_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Counts characters of the whole field, e.g. "你好" shows "2个字".
                findViewById<TextView>(ViewIds.tv_text_length).text =
                    findViewById<EditText>(ViewIds.ed_to_text).length().toString() + "个字"
            }

        })
    }

    private fun startRecognition() {
        showLoading("")
        val recognizer = b("YOUR_APP_ID", "YOUR_SECRET_ID", "YOUR_SECRET_KEY")
        recognizer.p(this)
        // The whole file is read into memory on the UI thread; available() is taken as the file
        // size, and one read call fills the array.
        val audioFile = FileInputStream(mediaModelpath)
        val dataSize = audioFile.available()
        val data = ByteArray(dataSize)
        audioFile.read(data)
        audioFile.close()
        val recognizeRequest = QCloudFileRecognitionParams.x() as QCloudFileRecognitionParams
        recognizeRequest.O(data)
        recognizeRequest.U(g.e.a.a.a.b.QCloudSourceTypeData)
        recognizeRequest.Q(2)
        recognizeRequest.R(0)
        recognizeRequest.N(1)
        recognizeRequest.S("")
        // The loading indicator shown above stays until the override c receives status 2 or 3.
        recognizer.o(recognizeRequest)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_to_text
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("转文字")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("复制", R.id.topbar_right_btn)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 复制文本
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", findViewById<EditText>(ViewIds.ed_to_text).text)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(this@ToTextActivity, "复制成功！", Toast.LENGTH_SHORT).show()
                    }
                })

        // The path feeds both the player and the recognition request, so it must be set before
        // either call.
        mediaModelpath = intent.getStringExtra("model")?:mediaModelpath
        setupPlayer()
        startRecognition()
        showBannerAds(
            findViewById<FrameLayout>(ViewIds.bannerView),
            findViewById<FrameLayout>(ViewIds.bannerView2)
        )
    }

    /**
     * Only status 2 and 3 are acted on; any other status only logs its arguments and leaves the
     * loading indicator showing.
     */
    override fun c(
        recognizer: b?,
        requestId: Long,
        result: String?,
        status: Int,
        exception: Exception?
    ) {
        println("recognizer=$recognizer")
        println("requestId=$requestId")
        println("result=$result")
        println("status=$status")
        println("exception=$exception")
        when (status) {
            2 -> {
                hideLoading()
                // 识别成功，去掉结果中"]"之前的部分
                val text = result!!.substring(result.indexOf("]") + 1)
                findViewById<EditText>(ViewIds.ed_to_text).setText(text)
            }

            3 -> {
                hideLoading()
                showErrorTip(
                    findViewById<QMUITopBarLayout>(ViewIds.topBar),
                    "转文字失败了！"
                )
            }
        }
    }

    /**
     * The position is saved before pausing so onResume can return to it; the icon is reset even
     * when nothing was playing.
     */
    override fun onPause() {
        playbackPosition = mediaPlayer.currentPosition
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setImageResource(R.mipmap.ic_play)
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restores the position saved by onPause, without resuming playback.
        mediaPlayer.seekTo(playbackPosition)
    }

    override fun onDestroy() {
        // A progress tick still queued would ask the released player whether it plays.
        playbackHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        super.onDestroy()
    }

}
