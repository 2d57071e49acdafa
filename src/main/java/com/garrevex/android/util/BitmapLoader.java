package com.garrevex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads picture sizes, decodes pictures scaled down to a size and saves them as JPEG.
 */
public class BitmapLoader {

    /**
     * Only the bounds (outWidth, outHeight, outMimeType) of the picture; no pixels are decoded.
     */
    public static BitmapFactory.Options getOriginalImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes the picture with the largest power-of-two reduction that still covers outWidth x outHeight.
     */
    public static Bitmap getBitmapFromFile(String path, int outWidth, int outHeight) {
        BitmapFactory.Options bounds = getOriginalImageOptions(path);
        int sampleSize = 1;
        while (outWidth > 0 && outHeight > 0
                && bounds.outWidth / (sampleSize * 2) >= outWidth && bounds.outHeight / (sampleSize * 2) >= outHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder and returns the file's path (null when it cannot be written).
     */
    public static String saveBitmapToLocal(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
