/*
 * Loads media file paths from MediaStore for a picker. Each public loader passes a content URI and
 * a type flag to one private worker, which queries on a new thread, sorts by date added with the
 * newest first and posts the finished list back through runOnUiThread. The flag is stored in every
 * MediaModel; audio and video rows also carry their duration as "mm:ss", and image rows carry an
 * empty string.
 */
package com.teldarel.change.tubiao.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.teldarel.change.tubiao.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the phone's media from MediaStore off the main thread and hands the list back on it.
 */
public class MediaUtils {

    /**
     * Called on the main thread with the list, which is empty rather than null when the query
     * fails or finds nothing.
     */
    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, callback);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    /**
     * flag 0 image (no duration read), 1 audio, 2 video; newest first.
     */
    private static void load(Activity activity, Uri uri, int flag, LoadMediaCallback callback) {
        // Each call starts its own thread and nothing stops it, so the callback runs whenever the
        // query ends.
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // Images request only the path column, so the duration read below must stay limited to
            // flags 1 and 2.
            String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION};
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor leaves the list empty and the callback still runs.
                while (cursor != null && cursor.moveToNext()) {
                    // The Video duration constant is used for audio rows too, as both name the
                    // same "duration" column.
                    String duration = flag == 0 ? "" : formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    list.add(new MediaModel(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)), flag, duration));
                }
            } catch (Exception e) {
                // Any failure, such as a missing permission, ends the loop, and the rows read
                // before it are still delivered.
                e.printStackTrace();
            }
            // Posted to the UI thread so that callers can touch views in the callback.
            activity.runOnUiThread(() -> callback.callback(list));
        }).start();
    }

    /**
     * Milliseconds as "mm:ss".
     */
    private static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds, and minutes are not wrapped into
        // hours: 3,725,000 ms gives 3725 s and "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Lets the system media index pick up a new file.
     */
    public static void refreshSystemMedia(Context context, String path) {
        // Without a scan, media queries may not list the new file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
