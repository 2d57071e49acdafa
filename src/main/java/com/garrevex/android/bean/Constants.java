/*
 * Holds app-wide constants as static finals: sort and page-size values for list requests, keys for
 * saved settings, outside-service identifiers, file and directory names, activity request codes
 * and Android permission names. No member holds per-instance data, so everything is read through
 * the class name.
 */
package com.garrevex.android.bean;

import android.Manifest;

public class Constants {
    /*=================================分页相关Start================================*/
    public static final String SORT_DESC = "desc";//降序
    /**
     * Sort-direction value. Its descending counterpart is declared above as SORT_DESC.
     */
    public static final String SORT_ASC = "asc";//升序

    //列表分页size
    public static final int PAGE_SIZE = 25;
    /*=================================分页相关End==================================*/

    /*=================================默认配置Start================================*/
    public static final String CONFIG_LOGIN_USER = "config_login_user";//记住的登录用户
    /**
     * Like CONFIG_LOGIN_USER, each config value is a distinct string key, so values kept under one
     * never collide with another; changing a value stops it matching anything already stored under
     * the old string.
     */
    public static final String CONFIG_LOGIN_PASSWORD = "config_login_password";//记住的登录密码
    public static final String CONFIG_APP_VERSION = "config_app_version";//记录最高版本
    public static final String CONFIG_CITY_NAME = "config_city_name";//记录选择的城市
    public static final String CONFIG_WEATHER_INFO = "config_weather_info";//记录天气预报信息
    public static final String CONFIG_SCREEN_WIDTH = "config_screen_width";//设备宽度
    public static final String CONFIG_SCREEN_HEIGHT = "config_screen_height";//设备高度
    public static final String config_adsFilePath = "config_ads_file_path";//广告文件路径
    public static final String config_adsLinkUrl = "config_ads_link_url";//广告链接

    /*=================================默认配置End==================================*/

    /*=================================第三方相关Start================================*/
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    public static final String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
    public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    public static final String QQ_APP_SECRET = "QQ_APP_SECRET_PLACEHOLDER";
    public static final String Sina_APP_ID = "SINA_APP_ID_PLACEHOLDER";
    public static final String Sina_APP_SECRET = "SINA_APP_SECRET_PLACEHOLDER";

    /*=================================默认常量Start================================*/

    /**
     * 天气接口
     */
    public static final String WEATHER_API = "https://free-api.heweather.com/v5/weather";
    public static final String ADS_FILE_DIR = "City";
    public static final String ADS_FILE_NAME = "icity_ads";
    public static final String WEATHER_KEY = "WEATHER_KEY_PLACEHOLDER";
    public static final String EXTERNAL_DIR_NAME = "Mzywx";//外部目录名称

    /*店铺*/
    public static final String MINE_SHOP = "user";

    /*=================================请求参数 Start================================*/

    public static final int REQUEST_QRCODE = 0xAC24;//扫描二维码
    /**
     * The request codes 0xAC22, 0xAC23 and 0xAC24 are all different, so a result handler can tell
     * which action returned, and all three fit in 16 bits, which requests started from a support
     * fragment require.
     */
    public static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 0xAC22;//调用相册并裁剪

    public static final int REQUEST_CHOOSE_CAMERA_AND_CROP = 0xAC23;//调用相机并裁剪

    /*=================================请求参数End==================================*/
    /*=================================默认常量end================================*/

    /*=================================权限 Start==================================*/
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;// 写内存卡

    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;// 精准定位

    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;// 获取账户

    public static final String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;//录音

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;//相机

    /**
     * Lists the permissions asked for together; it holds only the storage write permission, not
     * the location, accounts, audio or camera names declared above.
     */
    public static final String MULTI_PERMISSIONS[] = {Constants.PERMISSION_WRITE_EXTERNAL_STORAGE};
    /*=================================权限 End====================================*/
}
