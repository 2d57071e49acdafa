/*
 * Draws a square avatar with the name's first character in white on a colour picked by the key's
 * hash, writes it once as a PNG under the cache's avatar folder and returns its file Uri; later
 * calls with the same key and name reuse that file.
 */
package com.garrevex.im.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imlib.model.UserInfo;

/**
 * Default avatars: the first character of the name on a colour chosen by the key, kept as a PNG in the cache.
 */
public class RongGenerate {

    private static final int SIZE = 120;
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFF9575CD};

    public static String generateDefaultAvatar(UserInfo userInfo) {
        return generateDefaultAvatar(userInfo.getName(), userInfo.getName());
    }

    /**
     * The file Uri of the avatar for name, made once per key (id).
     */
    public static String generateDefaultAvatar(String name, String id) {
        // An empty id falls back to the name as key.
        String key = TextUtils.isEmpty(id) ? String.valueOf(name) : id;
        File dir = new File(UIUtils.getContext().getCacheDir(), "avatar");
        // The name's hash is part of the file name, so a new name under the same key draws a new
        // file.
        File file = new File(dir, Integer.toHexString(key.hashCode()) + "_" + Integer.toHexString(String.valueOf(name).hashCode()) + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Masking the sign bit keeps the index non-negative: hash -7 becomes 2147483641, and
            // modulo 5 gives 1.
            canvas.drawColor(COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length]);
            if (!TextUtils.isEmpty(name)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(SIZE / 2f);
                paint.setTextAlign(Paint.Align.CENTER);
                // Ascent is negative and descent positive, so this baseline centres the glyph's
                // height on the middle row.
                float y = SIZE / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(name.substring(0, 1), SIZE / 2f, y, paint);
            }
            dir.mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // The finally block still recycles the bitmap and closes the stream before null is
                // returned.
                return null;
            } finally {
                bitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return Uri.fromFile(file).toString();
    }
}
