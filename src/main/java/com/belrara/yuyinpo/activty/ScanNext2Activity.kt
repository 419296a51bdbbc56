/*
 * Shows an image whose path arrives in the "path" extra, runs text recognition on it through
 * OcrService, and puts the returned text into an editable field. Recognition only proceeds when
 * AdConfig's version tag is "1" or AdConfig.unlocked is set. While a request runs, the three
 * toolbar buttons are disabled and a loading indicator shows. The image view's visibility acts as
 * the state flag: it is visible before a result arrives and hidden once onSuccess fills the text,
 * and the copy and export branches refuse to act while it is visible. Export renders the text
 * field to a bitmap on a worker thread, saves it, and closes the screen.
 */
package com.belrara.yuyinpo.activty

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belrara.yuyinpo.App
import com.belrara.yuyinpo.ViewIds
import com.belrara.yuyinpo.ad.AdActivity
import com.belrara.yuyinpo.ad.AdConfig
import com.belrara.yuyinpo.util.ocr.CallbackUtil
import com.belrara.yuyinpo.util.ocr.OcrCallback
import com.belrara.yuyinpo.util.ocr.OcrService
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.ImageUtils
import com.yuyin.zhushou.R

class ScanNext2Activity : AdActivity() {

    /**
     * Fetched from the system on the first copy and reused for later copies.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * Assigned in initViews only after the extra is checked to be non-empty; Glide and recognize
     * both read it, so neither may run before that assignment.
     */
    private lateinit var imgPath: String

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_next2
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("文字识别")
        findViewById<QMUITopBarLayout>(ViewIds.topBar)
            .addLeftImageButton(
                R.mipmap.back_icon, R.id.qmui_topbar_item_left_back
            )
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        // A missing or empty extra closes the screen before the banners, the image load or
        // recognition are set up.
        val path = intent.getStringExtra("path")
        if (path == null || path.isEmpty()) {
            finish()
            return
        }
        showBannerAds(
            findViewById<FrameLayout>(ViewIds.bannerView),
            findViewById<FrameLayout>(ViewIds.bannerView2)
        )
        imgPath = path
        Glide.with(this).load(imgPath).apply(RequestOptions.fitCenterTransform()).into(findViewById<ImageView>(ViewIds.iv_scan))
        // Recognition starts as soon as the screen opens; the distinguish button only repeats it.
        recognize()
        // All three buttons share one handler, which tells them apart by comparing the clicked
        // view against each button.
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_distinguish).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@ScanNext2Activity.onImgBtnClick(v)
                }
            }
        )
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_copy).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@ScanNext2Activity.onImgBtnClick(v)
                }
            }
        )
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_export).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@ScanNext2Activity.onImgBtnClick(v)
                }
            }
        )
    }

    /**
     * Disabled while a request is in flight, so no second recognition, copy or export can start;
     * only onSuccess turns them back on.
     */
    private fun setToolbarButtonsEnabled(enabled: Boolean) {
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_distinguish).isEnabled = enabled
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_copy).isEnabled = enabled
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_export).isEnabled = enabled
    }

    private fun recognize() {
        // 仅在开关打开时才进行识别
        if ("1" != AdConfig.getVersionTag() && !AdConfig.unlocked) {
            return
        }
        setToolbarButtonsEnabled(false)
        showLoading("正在识别...")
        // The image file is read and Base64-encoded on the calling thread before the request is
        // sent.
        val base64 = ImageUtils.encodeImage(imgPath, false)
        OcrService.recognizeImage(
            activity,
            base64,
            object : OcrCallback {
                override fun onFailure(msg: String?) {
                    CallbackUtil.handleFailure(this, msg)
                    this@ScanNext2Activity.hideLoading()
                    Toast.makeText(activity, "识别失败！", Toast.LENGTH_SHORT).show()
                }

                // Hiding the image is what marks the result as ready for copy and export.
                override fun onSuccess(s: String?) {
                    this@ScanNext2Activity.findViewById<ImageView>(ViewIds.iv_scan)
                        .visibility = View.GONE
                    this@ScanNext2Activity.findViewById<EditText>(ViewIds.et_scan_result).setText(s)
                    this@ScanNext2Activity.setToolbarButtonsEnabled(true)
                    this@ScanNext2Activity.hideLoading()
                }
            }
        )
    }

    fun onImgBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaImageButton>(ViewIds.ib_distinguish)) {
            // Clearing the text and showing the image again puts the screen back into its
            // not-yet-recognized state before the new request.
            findViewById<EditText>(ViewIds.et_scan_result).setText("")
            findViewById<ImageView>(ViewIds.iv_scan).visibility = View.VISIBLE
            recognize()
        } else if (v == findViewById<QMUIAlphaImageButton>(ViewIds.ib_copy)) {
            if (findViewById<ImageView>(ViewIds.iv_scan).visibility == View.VISIBLE) {
                Toast.makeText(this, "未识别完成，无法复制！", Toast.LENGTH_SHORT).show()
                return
            }
            if (clipboardManager == null) {
                clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            }
            if (clipboardManager != null) {
                clipboardManager!!.setPrimaryClip(
                    ClipData.newPlainText(
                        null,
                        findViewById<EditText>(ViewIds.et_scan_result).getText()
                    )
                )
            }
            Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
        } else if (v == findViewById<QMUIAlphaImageButton>(ViewIds.ib_export)) {
            // As for copy, the image still showing means there is no result yet.
            if (findViewById<ImageView>(ViewIds.iv_scan).visibility != View.VISIBLE) {
                showLoading("")
                // Rendering and saving run on a new thread; only hiding the loading indicator, the
                // toast and finish are posted back to the UI thread.
                Thread(object : Runnable {
                    override fun run() {
                        val bitmap: Bitmap =
                            ImageUtils.viewToBitmap(findViewById<EditText>(ViewIds.et_scan_result))
                        ImageUtils.saveBitmap(
                            this@ScanNext2Activity,
                            bitmap,
                            App.getContext().getSaveDir()
                        )
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                this@ScanNext2Activity.hideLoading()
                                Toast.makeText(
                                    this@ScanNext2Activity,
                                    "导出成功！",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // The screen closes after a successful export, returning the user
                                // to the previous screen.
                                finish()
                            }
                        })
                    }
                }).start()
            } else {
                Toast.makeText(this, "未识别完成，不可导出！", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
