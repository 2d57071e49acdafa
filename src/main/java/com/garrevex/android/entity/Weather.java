package com.garrevex.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One city's weather in the HeWeather v5 shape: now, the daily forecast (today first) and the air
 * quality. Plain holders with public fields; any part is null when the payload omits it.
 */
public class Weather {

    public Basic basic;

    public Now now;

    @SerializedName("daily_forecast")
    public List<DailyForecast> dailyForecast;

    public Aqi aqi;

    public static class Basic {
        public String city;
    }

    public static class Now {
        public String tmp;
        public Cond cond;
    }

    public static class DailyForecast {
        public Cond cond;
        public Tmp tmp;
        public Wind wind;
    }

    /**
     * The condition: txt for the current one; code_d and txt_d (daytime) in a forecast.
     */
    public static class Cond {
        public String txt;
        @SerializedName("code_d")
        public String codeD;
        @SerializedName("txt_d")
        public String txtD;
    }

    public static class Tmp {
        public String min;
        public String max;
    }

    public static class Wind {
        public String dir;
        public String sc;
    }

    public static class Aqi {
        public AqiCity city;
    }

    public static class AqiCity {
        public String qlty;
    }
}
