/*
 * Reads a whole asset from the app package into a String: the stream is copied into memory in 4 KB
 * chunks and decoded as UTF-8 once it ends, and null is returned when the asset cannot be opened
 * or read.
 */
package com.teldarel.change.tubiao.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Reads a whole asset as UTF-8 text; null when it cannot be read.
     */
    public static String getText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at end of stream, and each pass writes just count bytes, so a
            // short last chunk adds no leftover bytes from the buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
