/*
 * Exercises the photo screens in two ways. photograph() goes through the launcher's third tab and
 * ScanActivity, feeding the Robolectric camera one NV21 frame drawn by picture(), then follows the
 * next screen the capture starts. Other tests write an image file into the save directory and open
 * ScanNext2Activity or RecognitionActivity on its path directly. The results are read from the
 * edit text, the list adapter, toasts and dialogs.
 */
package com.belrara.yuyinpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.RecognitionActivity;
import com.belrara.yuyinpo.activty.ScanActivity;
import com.belrara.yuyinpo.activty.ScanNext2Activity;
import com.belrara.yuyinpo.ad.AdConfig;
import com.yuyin.zhushou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTestBase {

    /** From a button of the 拍照识别 tab through ScanActivity, whose camera sees the picture, to the next screen. */
    private static <T extends Activity> T photograph(int button, int background, String words, Class<T> next)
            throws InterruptedException {
        LauncherActivity launcher = launch();
        tab(launcher, 2);
        // After the switch to tab 2, the second fragment the manager holds carries the mode
        // buttons.
        click(launcher.getSupportFragmentManager().getFragments().get(1).getView().findViewById(button));
        ScanActivity scan = follow(launcher, ScanActivity.class);
        // Reflection reaches the private scanner field and its camera field, so both names must
        // match that code.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "scanner"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is drawn at the camera's preview size, so the buffer has the width × height ×
        // 3/2 length the callback expects.
        shadowOf(camera).invokePreviewCallback(nv21(picture(size.width, size.height, background, words)));
        click(scan.findViewById(R.id.captureButton));
        // The capture is processed off the main thread. peek leaves the intent in place so that
        // follow() can still consume it.
        await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertTrue(scan.isFinishing());
        return follow(scan, next);
    }

    /** Black words on the background, a fifth of the picture high. */
    private static Bitmap picture(int width, int height, int background, String words) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 640 × 400 picture gets text 80 px high, with its baseline at y 200 and its start at x
        // 64.
        paint.setTextSize(height / 5f);
        canvas.drawText(words, width / 10f, height / 2f, paint);
        return picture;
    }

    /** The camera's preview format: full-resolution luma, then interleaved V and U at half resolution. */
    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // NV21 size: for 640 × 480, that is 307,200 luma bytes plus 153,600 chroma bytes, or
        // 460,800 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                // The luma weights are the BT.601 ones. The byte cast turns values over 127
                // negative, but it keeps the unsigned bits the format stores.
                out[y * w + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                // Each 2 × 2 block gets one chroma pair, taken from its top-left pixel.
                if (y % 2 == 0 && x % 2 == 0) {
                    // Chroma row y/2 starts w bytes per row after the luma plane, and an even x is
                    // the pair's offset: for w 640, y 4 and x 10, that gives 307,200 + 1,280 + 10.
                    int uv = w * h + (y / 2) * w + x;
                    // NV21 stores V before U. Both are clamped to 0 to 255 before the cast.
                    out[uv] = (byte) Math.max(0, Math.min(255, 0.5 * r - 0.419 * g - 0.081 * b + 128));
                    out[uv + 1] = (byte) Math.max(0, Math.min(255, -0.169 * r - 0.331 * g + 0.5 * b + 128));
                }
            }
        }
        return out;
    }

    private static ScanNext2Activity openText(File photo) {
        // Skips the camera and hands the photo path straight to the text screen in the "path"
        // extra.
        return Robolectric.buildActivity(ScanNext2Activity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
    }

    @Test
    public void photographedWordsAreReadCopiedAndExported() throws Exception {
        ScanNext2Activity text = photograph(R.id.btnScanFirst, Color.WHITE, "HELLO 2024", ScanNext2Activity.class);
        // The iv_scan indicator being GONE marks recognition as done.
        await(() -> text.findViewById(R.id.iv_scan).getVisibility() == View.GONE);
        String words = ((EditText) text.findViewById(R.id.et_scan_result)).getText().toString();
        // contains, not equals, so recognition may vary on the digits and the layout.
        assertTrue(words, words.contains("HELLO"));

        click(text.findViewById(R.id.ib_copy));
        ClipboardManager clipboard = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(words, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(text.findViewById(R.id.ib_export));
        // The export finishes asynchronously and reports through a toast.
        await(() -> "导出成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text.isFinishing());
        // Exactly one PNG must be in the save directory, and the filter ignores the other files
        // there.
        File[] exported = new File(App.getContext().getSaveDir()).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, exported.length);
    }

    /** A photo of black words on white, saved where the camera saves. */
    private static File photo(String words) throws Exception {
        // The name is fixed, so a later call overwrites the same file, which is how the second
        // recognition reads new words.
        File photo = new File(App.getContext().getSaveDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(640, 400, Color.WHITE, words).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void recognisingAgainClearsTheWordsAndReadsThePhotoAnew() throws Exception {
        ScanNext2Activity text = openText(photo("HELLO"));
        EditText words = text.findViewById(R.id.et_scan_result);
        await(() -> words.getText().toString().contains("HELLO"));
        photo("WORLD");
        click(text.findViewById(R.id.ib_distinguish));
        // Right after the click, and before recognition finishes, the field is empty and the
        // indicator shows again.
        assertEquals(0, words.length());
        assertEquals(View.VISIBLE, text.findViewById(R.id.iv_scan).getVisibility());
        await(() -> words.getText().toString().contains("WORLD"));
    }

    @Test
    public void withRecognitionSwitchedOffCopyIsRefused() throws Exception {
        // Tag "0" replaces the "1" that resetApp sets. With it the copy button refuses, even
        // though the file holds only one byte.
        AdConfig.setVersionTag("0");
        File photo = new File(App.getContext().getSaveDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        ScanNext2Activity text = openText(photo);
        click(text.findViewById(R.id.ib_copy));
        assertEquals("未识别完成，无法复制！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableImageFailsRecognition() throws Exception {
        File photo = new File(App.getContext().getSaveDir(), "broken.jpg");
        // The text bytes cannot be decoded as an image.
        Files.write(photo.toPath(), "not an image".getBytes());
        openText(photo);
        await(() -> "识别失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnreadablePhotoFailsObjectRecognitionWithNoList() throws Exception {
        File photo = new File(App.getContext().getSaveDir(), "broken.jpg");
        Files.write(photo.toPath(), "not an image".getBytes());
        RecognitionActivity recognition = Robolectric.buildActivity(RecognitionActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        // RecognitionActivity reports the failure in a dialog, where ScanNext2Activity used a
        // toast.
        await(() -> dialogTexts().contains("识别失败！"));
        // After the failure, no adapter is ever set on the list.
        assertNull(((ListView) recognition.findViewById(R.id.lv_result)).getAdapter());
    }

    @Test
    public void theSecondModeListsTheRecognisedObjects() throws Exception {
        // A plain red frame with no words, and the first listed object must start with the
        // expected colour label.
        RecognitionActivity recognition = photograph(R.id.btnScanSecond, Color.RED, "", RecognitionActivity.class);
        ListView list = recognition.findViewById(R.id.lv_result);
        await(() -> list.getAdapter() != null);
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("红色（颜色）"));
    }
}
