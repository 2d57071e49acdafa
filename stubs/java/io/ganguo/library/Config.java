// Stands in for io.ganguo.library's Config: app settings in SharedPreferences and the app's data folder.
package io.ganguo.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class Config {

    public static String DATA_PATH = "data";

    public static SharedPreferences getSharedPreferences() {
        return BaseContext.getInstance().getSharedPreferences("ganguo_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public static String getDataPath() {
        Context context = BaseContext.getInstance();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), DATA_PATH);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
