/*
 * Drives one pass of the app under Robolectric and dumps what the launcher ends up showing. The
 * intent that StartActivity fires is replayed to build LauncherActivity, and the main looper is
 * drained. The decor view is then walked for text and drawn into a bitmap. printTexts is a
 * depth-first walk that returns at any view that is not VISIBLE, so a hidden container hides its
 * whole subtree. All output goes to standard out, which is what Launch prints around.
 */
package com.belrara.yuyinpo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.belrara.yuyinpo.activty.LauncherActivity;
import com.belrara.yuyinpo.activty.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start example (run through Launch.main, not by surefire): Robolectric hosts the app. It starts
 * the stand-in web server, grants the app's permissions, opens StartActivity, follows it to the
 * launcher, prints the texts on screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void startApp() throws Exception {
        StubServer.start();
        // Granted before setup() runs, so permission checks made during the activities' creation
        // already see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getNextStartedActivity hands back the exact intent StartActivity fired, extras included,
        // so the launcher is built as the app itself would start it.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Runs the tasks already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = launcher.getWindow().getDecorView();
        printTexts(decor);
        // The decor's size comes from the layout done during setup(); createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The app.screenshot system property overrides the default path, which is relative to the
        // working directory.
        File out = new File(System.getProperty("app.screenshot", "target/app-run.png"));
        // getAbsoluteFile comes first because a bare name such as "x.png" has a null parent.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // QMUIQQFaceView is not a TextView, so it is checked on its own; any other view gives null
        // and prints nothing.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
