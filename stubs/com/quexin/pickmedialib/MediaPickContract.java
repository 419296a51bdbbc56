/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

/** Opens the system picker for the configured media type and turns its answer into a PickResult. */
public class MediaPickContract extends ActivityResultContract<PickConfig, PickResult> {

    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickConfig config) {
        this.context = context;
        this.requestCode = config.getRequestCode();
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(config.getMimeType())
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMaxCount() > 1);
    }

    @Override
    public PickResult parseResult(int resultCode, Intent intent) {
        List<MediaItem> items = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (intent.getClipData() != null) {
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                    items.add(toItem(intent.getClipData().getItemAt(i).getUri()));
                }
            } else if (intent.getData() != null) {
                items.add(toItem(intent.getData()));
            }
        }
        return new PickResult(!items.isEmpty(), requestCode, items);
    }

    private MediaItem toItem(Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
            }
        }
        return new MediaItem(path, uri.getLastPathSegment(), "");
    }
}
