/*
 * Keeps the logged-in IM user's id, phone and token as strings in the com.garrevex.android.config
 * preferences, and each getter returns an empty string when its key is absent. save writes all
 * three values. clear blanks them and also deletes stored user info through DBManager.
 */
package com.garrevex.im.model.cache;

import com.garrevex.android.AppPreference;
import com.garrevex.im.DBManager;

/**
 * 存储用户信息的工具类，保存数据为：用户id、用户手机号、token
 */

public class UserCache {

    /**
     * IMMessage.getMessageDirection compares each message's sender with this value.
     */
    public static String getId() {
        return AppPreference.getPreference("com.garrevex.android.config").getString("im_config_user_id", "");
    }

    public static String getPhone() {
        return AppPreference.getPreference("com.garrevex.android.config").getString("im_config_user_phone", "");
    }
    
    public static String getToken() {
        return AppPreference.getPreference("com.garrevex.android.config").getString("im_config_user_token", "");
    }

    /**
     * Each key is written through its own edit and apply, so these are three separate writes
     * rather than one batch.
     */
    public static void save(String uId, String phone, String token) {
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_id", uId).apply();
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_phone", phone).apply();
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_token", token).apply();
    }
    

    /**
     * Keys are set to empty strings rather than removed, which gives the same result as the
     * getters' default for a missing key.
     */
    public static void clear() {
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_id", "").apply();
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_phone", "").apply();
        AppPreference.getPreference("com.garrevex.android.config").edit().putString("im_config_user_token", "").apply();
        DBManager.getInstance().deleteAllUserInfo();
    }


}
