/*
 * Holds build-time constants, most copied from BuildConfig, together with init. init points Config
 * at the app's data directory, sets console and file logging levels, then logs a banner describing
 * the build.
 */
package com.garrevex.android;

import io.ganguo.library.Config;
import io.ganguo.library.util.log.FileLogger;
import io.ganguo.library.util.log.GLog;
import io.ganguo.library.util.log.LogConfig;

public class AppEnv {

	/**
	 * Compile-time false; AppContext uses it to choose between the debug and release leak
	 * watchers.
	 */
	public static final boolean DEV_MODE = false;

	public static final String DATA_PATH = "City";

    /* api endpoint */
	public static final String DEFAULT_ENDPOINT = BuildConfig.DEFAULT_ENDPOINT;

	public static final String MARKET_CHANNEL = BuildConfig.FLAVOR;

    // share url
	public static final String SHOP_SHARE_URL = BuildConfig.SHOP_SHARE_URL;   // store detail
	public static final String GOODS_SHARE_URL = BuildConfig.GOODS_SHARE_URL;  // goods detail
	public static final String MEETING_URL = BuildConfig.MEETING_URL;   // meeting
	// share news url
	public static final String NEWS_SHARE_URL = BuildConfig.NEWS_SHARE_URL;
	public static final String MOVIE_SHARE_URL = BuildConfig.MOVIE_SHARE_URL;
	public static final String CITY_ID = BuildConfig.CITY_ID;

	public static void init(){
		// Sets the same value as DATA_PATH, before the banner line that logs it.
		Config.DATA_PATH 	= "City";
		//initialize log
		LogConfig.LOGGER_CLASS 	= FileLogger.class;
		LogConfig.PRIORITY		= android.util.Log.INFO;//log(console)
		// The file only gets ERROR and above, so the INFO banner lines below reach the console but
		// not the file.
		LogConfig.FILE_PRIORITY	= android.util.Log.ERROR;//log(file)
		GLog.i("AppInfo", "****** AppEnvironment ******");
		GLog.i("AppInfo", " APPLICATION_ID: " + BuildConfig.APPLICATION_ID);
		GLog.i("AppInfo", " FLAVOR: "+ BuildConfig.FLAVOR);
		GLog.i("AppInfo", " VERSION_CODE: "+ BuildConfig.VERSION_CODE);
		GLog.i("AppInfo", " VERSION_NAME: "+ BuildConfig.VERSION_NAME);
		GLog.i("AppInfo", " DEV_MODE: "+ DEV_MODE);
		GLog.i("AppInfo", " DATA_PATH: "+ Config.DATA_PATH);
		GLog.i("AppInfo", " LOG_CONSOLE: "+ LogConfig.PRIORITY);
		GLog.i("AppInfo", " LOG_FILE: "+ LogConfig.FILE_PRIORITY);
		GLog.i("AppInfo", "*********************");
	}

}
