package com.garrevex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.garrevex.android.AppContext;

import io.ganguo.library.util.FileUtils;

import java.io.File;

/**
 * Gallery and camera intents, and the files they and the crop write to.
 */
public class CameraUtils {

    /**
     * Lets the user pick a picture; the activity gets its Uri as the result's data under requestCode.
     */
    public static void openPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A new file for a camera picture in the app's pictures folder on external storage.
     */
    public static File getCameraPicturePath() {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Starts the camera writing its picture into output; throws ActivityNotFoundException without a camera app.
     */
    public static void openCamera(Activity activity, int requestCode, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(activity, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A new file in the cache folder for a cropped picture, named prefix + time.
     */
    public static File getCropCacheFile(Context context, String prefix) {
        return new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }
}
