/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaUtils {

    private static final List<String> AUDIO_TYPES = Arrays.asList("wav", "mp3", "m4a", "aac", "amr", "ogg", "flac");

    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaItem> mediaItems);
    }

    /** Lists the audio files of a folder, newest first, off the main thread; answers on the main thread. */
    public static void loadAudioFiles(Context context, String dir, MediaLoadCallback callback) {
        new Thread(() -> {
            File[] files = new File(dir).listFiles(f -> f.isFile()
                    && AUDIO_TYPES.contains(f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.US)));
            ArrayList<MediaItem> items = new ArrayList<>();
            if (files != null) {
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName, Comparator.reverseOrder()));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (File f : files) {
                    items.add(new MediaItem(f.getAbsolutePath(), f.getName(), format.format(new Date(f.lastModified()))));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(items));
        }).start();
    }

    /** Hands a new file to the media scanner. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Makes a new photo visible in the gallery. */
    public static void refreshGallery(Context context, String path) {
        scanFile(context, path);
    }

    /** Deletes the file and its media store entry. */
    public static boolean deleteFile(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            // no media store entry this app may remove: the scanner drops it with the file
        }
        return new File(path).delete();
    }
}
