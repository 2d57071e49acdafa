/*
 * Application subclass that holds state shared across the process. Screen size, app version,
 * weather text, city name and the logged-in user are read lazily from Config on first get and
 * written through on set, so values survive a restart. onCreate returns early in LeakCanary's
 * analyzer process. Otherwise it starts the initialization service, sets up the default Realm,
 * picks a leak watcher by AppEnv.DEV_MODE, builds the user agent, tracks the resumed activity and
 * records the install date once. Other code reaches it through getInstance and shares the static
 * three-thread pool from getExecutor.
 */
package com.garrevex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.User;
import com.garrevex.android.entity.Weather;
import com.garrevex.android.realm.LionMigration;
import com.garrevex.android.ui.service.InitializeService;
import com.garrevex.android.util.LocationUtil;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.ganguo.library.BaseContext;
import io.ganguo.library.Config;
import io.ganguo.library.core.okhttp.cookie.ClearableCookieJar;
import io.ganguo.library.util.AndroidUtils;
import io.ganguo.library.util.StringUtils;
import io.ganguo.library.util.gson.GsonUtils;
import io.ganguo.library.util.log.Logger;
import io.ganguo.library.util.log.LoggerFactory;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.CookieJar;

public class AppContext extends BaseContext {

    public final static String CHECK_NEW_VERSION_CODE = "check_new_version_code";
    /**
     * isGuideMode reads this key as a decimal string and compares it with the installed version
     * code.
     */
    public final static String LAST_APP_VERSION_CODE = "last_app_version_code";
    private final Logger logger = LoggerFactory.getLogger(AppContext.class);
    public LocationUtil locationUtil;
    private Typeface mFontRegular;
    private User mUser;
    private String weatherInfo;
    private Weather weather;
    public String appVersion;

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * Stays empty until the first activity resumes, and is not cleared on pause.
     */
    private String currentActivityName = "";

    /**
     * Zero marks the value as not cached, so a stored 0 is read from Config again on every call.
     */
    public int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = Config.getInt("config_screen_height");
        }
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        Config.putInt("config_screen_height", screenHeight);
    }

    public int screenHeight = 0;

    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = Config.getInt("config_screen_width");
        }
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        Config.putInt("config_screen_width", screenWidth);
    }

    public int screenWidth = 0;

    /**
     * Null marks the value as not cached, so a null from Config means Config is asked again next
     * time.
     */
    public String getAppVersion() {
        if (appVersion == null) {
            appVersion = Config.getString("config_app_version");
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        Config.putString("config_app_version", appVersion);
    }

    public String getWeatherInfo() {
        if (weatherInfo == null) {
            weatherInfo = Config.getString("config_weather_info");
        }
        return weatherInfo;
    }

    public void setWeatherInfo(String weatherInfo) {
        this.weatherInfo = weatherInfo;
        Config.putString("config_weather_info", weatherInfo);
    }

    /**
     * Kept in memory only, unlike weatherInfo, so it is null again after the process restarts.
     */
    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public String getCityName() {
        // Reads the preference directly so a fixed default city name comes back when nothing has
        // been stored yet.
        return Config.getSharedPreferences().getString("config_city_name", "许昌市");
    }

    public void setCityName(String cityName) {
        Config.putString("config_city_name", cityName);
    }

    /**
     * 加载字体
     */
    public Typeface loadFontRegular() {
        // A failed load leaves the field null, so the next call tries the asset again instead of
        // caching the failure.
        if (mFontRegular == null) {
            try {
                mFontRegular = Typeface.createFromAsset(getAssets(), "fonts/SourceHanSansCN-Normal.otf");
            } catch (Exception ex) {
                mFontRegular = null;
            }
        }
        return mFontRegular;
    }

    private RefWatcher refWatcher;

    /**
     * @return AppContext
     */
    public static AppContext getInstance() {
        return (AppContext) BaseContext.getInstance();
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Works from any context because it goes through the application object; the field is null
        // before onCreate sets it and in the analyzer process.
        AppContext application = (AppContext) context.getApplicationContext();
        return application.refWatcher;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists, and before classes in
        // secondary dex files are loaded on older platforms.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        logger.d("onCreate begin:" + System.currentTimeMillis());
        super.onCreate();
        // Returning here leaves refWatcher, locationUtil and userAgent unset in this process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for
            // heap
            // analysis.
            // You should not init your app in this
            // process.
            return;
        }
        // startService only queues the start; the service's callbacks run on the main thread after
        // onCreate returns, so the Realm setup below is already in place.
        startService(new Intent(this, InitializeService.class).setAction("com.melsanor.icity.app.initialize").setPackage(getPackageName()));

        initRealm();
        /**
         * 配置LeakCanary
         * */
        if (AppEnv.DEV_MODE) { // 测试环境使用
            // DEV_MODE is a compile-time false, so the disabled release watcher is the one
            // installed.
            refWatcher = installDebugLeakCanary();
        } else {
            refWatcher = installReleaseLeakCanary();
        }
        locationUtil = new LocationUtil(this);
        // With the shown BuildConfig this gives "2.0.4_xuchang (Android <release>) ", including
        // the trailing space.
        setUserAgent(BuildConfig.VERSION_NAME + "_" + BuildConfig.FLAVOR + " (Android " + Build.VERSION.RELEASE + ") ");

        // add app life listener
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivityName = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // save install date
        if (TextUtils.isEmpty(AppPreference.getAppInstallDate()))
            AppPreference.setAppInstallDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

        logger.d("onCreate end:" + System.currentTimeMillis());
    }


    /**
     * 初始化Realm
     */
    private void initRealm() {
        Realm.init(this);
        // Raising the stored schema needs a higher schemaVersion and matching steps in
        // LionMigration, or Realm refuses to open the existing file.
        RealmConfiguration config = new RealmConfiguration.Builder().name("city" + ".realm").schemaVersion(8).migration(new LionMigration()).build();
        Realm.setDefaultConfiguration(config);
    }


    /**
     * 发布版内存泄露检测
     */
    private RefWatcher installReleaseLeakCanary() {
        return RefWatcher.DISABLED;
    }

    /**
     * 测试版内存泄露检测
     */
    private RefWatcher installDebugLeakCanary() {
        return LeakCanary.install(this);
    }

    /**
     * 获取app当前登录人
     *
     * @return
     */
    public User getLoginUser() {
        // A missing or empty stored JSON leaves mUser null, so storage is read again on every call
        // until a user is set.
        if (mUser == null) {
            String user = Config.getString("config_login_user");
            if (StringUtils.isNotEmpty(user)) {
                mUser = GsonUtils.fromJson(user, User.class);
            }
        }
        return mUser;
    }

    /**
     * 设置app当前登录人
     *
     * @param user
     */
    public void setUser(User user) {
        // Updates the cache first so getLoginUser returns this user without parsing JSON.
        this.mUser = user;
        // Null logs the user out by deleting the stored JSON, so getLoginUser returns null afterwards.
        if (user != null) {
            Config.putString("config_login_user", GsonUtils.toJson(user));
        } else {
            Config.remove("config_login_user");
        }
    }

    /**
     * @return true if logined
     * false otherwise
     */
    public boolean isLogined() {
        // Goes through getLoginUser, so a user saved in an earlier session counts as logged in.
        return (getLoginUser() != null);
    }

    public String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void clearCookie() {
        CookieJar jar = APIClient.getInstance().getOkHttpClient().cookieJar();
        // Does nothing when the client's jar is not a ClearableCookieJar.
        if (jar instanceof ClearableCookieJar) {
            ((ClearableCookieJar) jar).clearSession();
        }
    }

    public static ExecutorService taskExecutor;

    public static ExecutorService getExecutor() {
        if (taskExecutor != null)
            return taskExecutor;
        // Created on first call with three fixed threads; tasks beyond three wait in the pool's
        // queue.
        taskExecutor = Executors.newFixedThreadPool(3);
        return taskExecutor;
    }

    public static boolean isGuideMode() {
        int versionCode = AndroidUtils.getAppVersionCode(getInstance());
        String lastVersionCode = Config.getString(LAST_APP_VERSION_CODE);
        // Example with version code 207: stored "206" gives true, "207" gives false, and nothing
        // stored gives true; a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        if (StringUtils.isEmpty(lastVersionCode) || versionCode > Integer.parseInt(lastVersionCode))
            return true;
        return false;
    }


}
