/*
 * Tells whether a path names an image by its last extension, ignoring case.
 */
package com.garrevex.im.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File kinds by name.
 */
public class MediaFileUtils {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static boolean isImageFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // E.g. "a/photo.JPG" gives "jpg", so true; a path without a dot gives false.
        return dot >= 0 && IMAGE_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
