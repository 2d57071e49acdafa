package com.garrevex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melsanor.icity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xuchang";
  public static final int VERSION_CODE = 207;
  public static final String VERSION_NAME = "2.0.4";

  public static final boolean DEV_MODE = false;

  public static final String DATA_PATH = "City";

  public static final String DEFAULT_ENDPOINT = "http://203.0.113.10:8080/myxuchang";

  public static final String SHOP_SHARE_URL = "/mzywxmobile/front/shopShare?shopId="; // store detail

  public static final String GOODS_SHARE_URL = "/mzywxmobile/front/goodsShare?goodsId="; // goods detail

  // share news url
  public static final String NEWS_SHARE_URL = "/mzywxmobile/front/newsDetail?newsId=";

  public static final String MOVIE_SHARE_URL = "/mzywxmobile/front/movieDetail?movieId=";

  // share url
  public static final String MEETING_URL = "/mzywxmobile/front/meetingLook?meetingId="; // meeting

  public static final String CITY_ID = "410100000000";

  public static final String PERIODS_URL = "http://szb.news.example/";//xml 所在的server地址

  public static final String CHENBAO_URL = "http://szb.news.example/xccb/PC/layout/yyyyMM/period.xml";

  public static final String RIBAO_URL = "http://szb.news.example/xcrb/PC/layout/yyyyMM/period.xml";
}
