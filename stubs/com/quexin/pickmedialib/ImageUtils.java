/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

public class ImageUtils {

    /** Base64 of the file's bytes, URL-encoded when asked; null when the file can't be read. */
    public static String encodeImage(String path, boolean urlEncode) {
        try {
            String base64 = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
            return urlEncode ? URLEncoder.encode(base64, "UTF-8") : base64;
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the view, on white, into a bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap as a PNG file in the folder and hands it to the media scanner; returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        MediaUtils.scanFile(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
