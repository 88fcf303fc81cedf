/*
 * Helpers for the app's files: one makes sure a folder exists, and the other hands a local file to
 * another app through a FileProvider content URI, the file's MIME type and a chooser.
 */
package com.teldarel.change.tubiao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    /**
     * Must equal the provider authority the app declares; BrowseTest checks that the shared URI
     * carries this value.
     */
    private static final String AUTHORITY = "com.teldarel.change.tubiao.fileprovider";

    /**
     * True when the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File file = new File(path);
        // A folder that already exists returns true without calling mkdirs, which returns false
        // when it creates nothing.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Opens the share sheet for a local file, handed over through the app's FileProvider.
     */
    public static void shareFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
