/*
 * Gives typed static getters and setters over a single private SharedPreferences file. The file is
 * opened once through AppContext and cached. Each key has a fixed default that is returned when it
 * was never written. Writes use apply, which updates memory at once and saves to disk in the
 * background. List and update-info values are stored as JSON strings and parsed with GsonUtils on
 * read.
 */
package com.garrevex.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.garrevex.android.entity.CheckUpdate;
import com.garrevex.android.entity.NewsPaperPeriods;

import io.ganguo.library.util.gson.GsonUtils;

import java.util.List;

public class AppPreference {

	/********************** set and get preference *************************/
	public static final String PREF_NAME_CONFIG = "com.garrevex.android.config";

	/**
	 * Cached on the first getPreference call; later calls return this instance whatever name they
	 * pass.
	 */
	private static SharedPreferences preferences;
	// 版本号
	private static final String CONFIG_APP_VERSION_NUMBER = "app_version_number";

	// 默认的版本号
	public static final int DEFAULT_APP_VERSION_NUMBER = 1;

	/**
	 * The key text is used exactly as written, so changing its spelling would lose values already
	 * stored.
	 */
	private static final String CONFIG_APP_FIRST_LAUNCH = "app_first_lanuch";
	/************************* im ***********************************/
	public static final String IM_CONFIG_USER_TOEKN = "im_config_user_token";
	public static final String IM_CONFIG_USER_ID = "im_config_user_id";
	public static final String IM_CONFIG_USER_PHONE = "im_config_user_phone";

	/**
	 * 是否需要更新我的个人信息
	 */
	private static final String CONFIG_UPDATE_USER_PROFILE  = "config_update_user_profile";
	/**
	 * Used when the flag was never written.
	 */
	public static final boolean DEFAULT_UPDATE_USER_PROFILE = false;

	private static final String CONFIG_SHOP_VERIFICATION="config_shop_verification";

	private static final String CONFIG_CUSTOMIZE_API = "customize_api";

	// 最近安装日期
	private static final String CONFIG_APP_INSTALL_DATE = "app_install_date";

	// 不更新版本
	private static final String CONFIG_NO_UPDATE_VERSION = "no_update_version";

	public static final String CONFIG_APP_VERSION_INFO = "config_app_version_info";

	public static SharedPreferences getPreference(String name){
		if(preferences == null){
			// Requires the AppContext instance to exist, so the first call must come after the
			// application has been created.
			preferences = AppContext.getInstance().getSharedPreferences(name,Context.MODE_PRIVATE);
		}
		return preferences;
	}
	public static void setAppInstallDate(String installDate) {
		getPreference(PREF_NAME_CONFIG).edit().putString(CONFIG_APP_INSTALL_DATE, installDate).apply();
	}

	public static String getAppInstallDate() {
		// Null when never written; AppContext.onCreate writes it only while this is empty.
		return getPreference(PREF_NAME_CONFIG).getString(CONFIG_APP_INSTALL_DATE, null);
	}
	public static void setNoUpdateVersion(String version) {
		getPreference(PREF_NAME_CONFIG).edit().putString(CONFIG_NO_UPDATE_VERSION, version).apply();
	}

	public static String getNoUpdateVersion() {
		// Null when the user never chose to skip a version.
		return getPreference(PREF_NAME_CONFIG).getString(CONFIG_NO_UPDATE_VERSION, null);
	}

	public static void setAppFirstLaunch(boolean firstLaunch) {
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_APP_FIRST_LAUNCH, firstLaunch).apply();
	}

	public static int getAppLastVersionNumber() {
		// Falls back to 1 before any version number has been saved.
		return getPreference(PREF_NAME_CONFIG).getInt(CONFIG_APP_VERSION_NUMBER, DEFAULT_APP_VERSION_NUMBER);
	}

	public static void setAppLastVersionNumber(int versionNumber) {
		getPreference(PREF_NAME_CONFIG).edit().putInt(CONFIG_APP_VERSION_NUMBER, versionNumber).apply();
	}

	public static boolean getUpdateUserProfile() {
		return getPreference(PREF_NAME_CONFIG).getBoolean(CONFIG_UPDATE_USER_PROFILE, DEFAULT_UPDATE_USER_PROFILE);
	}

	public static void setUpdateUserProfile(boolean updateUserProfile) {
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_UPDATE_USER_PROFILE, updateUserProfile).apply();
	}

	public static boolean getShopVerification(){
		// False until verification has been stored.
		return getPreference(PREF_NAME_CONFIG).getBoolean(CONFIG_SHOP_VERIFICATION, false);
	}

	public static void setShopVerification(boolean shopVerification){
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_SHOP_VERIFICATION, shopVerification).apply();
	}

	public static void setCustomizeApi(String api){
		getPreference(PREF_NAME_CONFIG).edit().putString(CONFIG_CUSTOMIZE_API, api).apply();
	}

	public static String getCustomizeApi(){
		// Null means no custom endpoint has been saved.
		return getPreference(PREF_NAME_CONFIG).getString(CONFIG_CUSTOMIZE_API, null);
	}

	/********************** receiver message notice config *************************/
	private static final String CONFIG_NEW_MSG_NOTIFICATION             = "config_new_msg_notification";              //新消息通知
	private static final String CONFIG_RECEIVER_NOTICE_WITH_SOUND       = "config_receiver_notice_with_sound";        //是否开启声音提醒开关
	private static final String CONFIG_RECEIVER_NOTICE_WITH_VIBRATE     = "config_receiver_notice_with_vibrate";      //是否开启震动提醒开关

	public static void setNotificationEnabled(boolean open) {
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_NEW_MSG_NOTIFICATION, open).apply();
	}

	public static boolean getNotificationsEnabled() {
		// Notifications, sound and vibration all default to enabled until the user turns them off.
		return getPreference(PREF_NAME_CONFIG).getBoolean(CONFIG_NEW_MSG_NOTIFICATION, true);
	}

	public static void setNotificationWithSound(boolean open) {
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_RECEIVER_NOTICE_WITH_SOUND, open).apply();
	}

	public static boolean getNotificationsWithSound() {
		return getPreference(PREF_NAME_CONFIG).getBoolean(CONFIG_RECEIVER_NOTICE_WITH_SOUND, true);
	}

	public static void setNotificationWithVibrate(boolean open) {
		getPreference(PREF_NAME_CONFIG).edit().putBoolean(CONFIG_RECEIVER_NOTICE_WITH_VIBRATE, open).apply();
	}

	public static boolean getNotificationsWithVibrate() {
		return getPreference(PREF_NAME_CONFIG).getBoolean(CONFIG_RECEIVER_NOTICE_WITH_VIBRATE, true);
	}

	/********************** ribao periods info **************************************/
	private static final String CONFIG_RIBAO = "config_ribao";
	public static void saveRibaoPeriods(String ribaoInfo) {
		getPreference(PREF_NAME_CONFIG).edit().putString(CONFIG_RIBAO, ribaoInfo).apply();
	}
	public static List<NewsPaperPeriods> getRibaoPeriods() {
		// The "[]" default makes a never-saved value parse to an empty list.
		String ribaoInfo = getPreference(PREF_NAME_CONFIG).getString(CONFIG_RIBAO, "[]");
		return GsonUtils.fromJson(ribaoInfo, new TypeToken<List<NewsPaperPeriods>>() {}.getType());
	}

	public static void setNewVersionEntity(String version_info) {
		// Null removes the key, so getNewVersionEntity then reads the empty default.
		if(version_info!=null)
			getPreference(PREF_NAME_CONFIG).edit().putString(CONFIG_APP_VERSION_INFO, version_info).apply();
		else
			getPreference(PREF_NAME_CONFIG).edit().remove(CONFIG_APP_VERSION_INFO).apply();
	}

	public static CheckUpdate getNewVersionEntity() {
		// When no update info is stored, the empty string is what gets passed to GsonUtils.
		String info = getPreference(PREF_NAME_CONFIG).getString(CONFIG_APP_VERSION_INFO, "");
		return GsonUtils.fromJson(info,CheckUpdate.class);
	}
}
