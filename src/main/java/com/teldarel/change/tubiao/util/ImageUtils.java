/*
 * Bitmap helpers: one turns any Drawable into a Bitmap, reusing a BitmapDrawable's own pixels and
 * otherwise drawing into a new ARGB bitmap, and the other writes a Bitmap as a PNG into the temp
 * cache folder that App provides and returns its path.
 */
package com.teldarel.change.tubiao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.teldarel.change.tubiao.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap toBitmap(Drawable drawable) {
        // The bitmap a BitmapDrawable already holds is returned as it is, so the caller and the
        // drawable share it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, and Math.max turns that into 1, because
        // createBitmap rejects a width or height of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is scaled to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into the app's temp cache folder; returns its path, or null on
     * failure.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        // The file is named after the current millisecond, so two saves in the same millisecond
        // write to the same file.
        File file = new File(App.getContext().getCacheTempPath(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
