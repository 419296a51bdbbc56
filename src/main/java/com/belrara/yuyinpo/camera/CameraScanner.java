/*
 * Opens the default camera, shows its preview on a TextureView and saves pictures as JPEG files in
 * the app's image folder. startPreview opens the camera once, then starts the preview either at
 * once or when the texture becomes available. Every preview frame is kept, so a picture can still
 * be produced when the camera gives no JPEG data. takePicture writes the file on a worker thread
 * and reports its path on the main thread. release frees the camera, and a later startPreview
 * opens it again.
 */
package com.belrara.yuyinpo.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import com.belrara.yuyinpo.App;
import com.belrara.yuyinpo.util.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 相机预览显示在 TextureView 中；拍照保存为 JPEG 文件后在主线程回调路径
 */
public class CameraScanner implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    public interface Listener {
        void onPictureTaken(String path);
    }

    private final Activity activity;
    private final TextureView textureView;
    private Camera camera;
    private Listener listener;
    /**
     * The latest preview frame in NV21 format together with its size; all three are overwritten on
     * every frame.
     */
    private byte[] lastFrame;
    private int frameWidth;
    private int frameHeight;

    public CameraScanner(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startPreview() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e("CameraScanner", "open camera failed", e);
            }
            // Camera.open returns null when the device has no back-facing camera, and the catch
            // leaves it null when opening fails, so the scanner stays idle in either case.
            if (camera == null) {
                return;
            }
            // Rotates only what is drawn on the texture, by 90 degrees; the preview frame bytes
            // and the JPEG keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
        }
        // If the texture is not ready yet, the listener starts the preview once it becomes
        // available.
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void takePicture() {
        if (camera != null) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // Encoding and writing the file run off the thread that receives the picture
                    // callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            save(data);
                        }
                    }).start();
                }
            });
        }
    }

    public void release() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no more frames arrive while the
            // camera is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Reading the preview size on every frame keeps the stored width and height matching the
        // stored bytes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        lastFrame = data;
        frameWidth = size.width;
        frameHeight = size.height;
    }

    /**
     * 相机给出 JPEG 时直接写入；没有时（部分设备）取最近一帧预览画面编码为 JPEG
     */
    private void save(byte[] jpeg) {
        File file = new File(App.getContext().getSaveDir(), "IMG_" + FileNameGenerator.generate() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (jpeg != null && jpeg.length > 0) {
                out.write(jpeg);
            } else if (lastFrame != null) {
                nv21ToBitmap(lastFrame, frameWidth, frameHeight).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } else {
                // With neither JPEG data nor a stored frame, no picture data is written and the
                // listener is not called.
                return;
            }
        } catch (IOException e) {
            Log.e("CameraScanner", "save picture failed", e);
            return;
        }
        // The listener is always called on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPictureTaken(file.getAbsolutePath());
                }
            }
        });
    }

    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // NV21 holds width*height luma bytes followed by interleaved V,U pairs, one pair
                // per 2x2 block. For width 4 and height 2, pixel x=3,y=1 gives 8 + 0*4 + 2 = 10,
                // so V is byte 10 and U is byte 11.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                // Packs opaque alpha and the three 0..255 channels into one ARGB int.
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // Rounds and limits the value to 0..255; for example, luma 250 plus 1.402*20 is 278.04,
        // which becomes 255.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraScanner", "start preview failed", e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
