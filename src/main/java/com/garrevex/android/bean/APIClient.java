/*
 * Holds one shared OkHttp client, which keeps cookies and sets a User-Agent header, and the
 * Retrofit service proxies built on it. Callers reach everything through getInstance(), which must
 * come first: the service fields stay null until build runs. fetchWeather, noNextPage and
 * genegrateRequestBody are helpers for weather, paging and JSON request bodies.
 */
package com.garrevex.android.bean;

import android.text.TextUtils;

import com.garrevex.android.AppContext;
import com.garrevex.android.AppEnv;
import com.garrevex.android.AppPreference;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.Weather;
import com.garrevex.android.entity.WeatherAPI;
import com.garrevex.android.util.rxjava.RxUtils;

import io.ganguo.library.core.okhttp.cookie.ClearableCookieJar;
import io.ganguo.library.util.gson.GsonUtils;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services on the API address: AppPreference customize_api when set, else AppEnv.DEFAULT_ENDPOINT.
 * getInstance() rebuilds the services when that address has changed.
 */
public class APIClient {

    /**
     * The one shared instance, created lazily in getInstance while holding the class lock.
     */
    private static APIClient instance;

    /**
     * Kept across rebuilds, so cookies in the jar and the User-Agent interceptor stay the same
     * when the address changes.
     */
    private final OkHttpClient okHttpClient;
    private String baseUrl;
    private ApiService apiService;
    private IMService imService;
    private FlowService flowService;
    public XmlService xmlService;

    private APIClient() {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new ClearableCookieJar())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read on every request, so a later change of user agent applies without a
                        // rebuild. When it is null, the request goes out unchanged.
                        String userAgent = AppContext.getInstance().getUserAgent();
                        Request request = chain.request();
                        if (userAgent != null) {
                            // header() replaces any User-Agent already on the request rather than
                            // adding a second one.
                            request = request.newBuilder().header("User-Agent", userAgent).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * Synchronized, so two threads can neither create two instances nor rebuild the services at
     * the same time.
     */
    public static synchronized APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        // Read on every call, so a changed preference takes effect on the next getInstance.
        // Service references that callers kept from before still point at the old address.
        String url = readBaseUrl();
        // On the first call baseUrl is still null, so equals returns false and build always runs.
        if (!url.equals(instance.baseUrl)) {
            instance.build(url);
        }
        return instance;
    }

    private static String readBaseUrl() {
        String url = AppPreference.getCustomizeApi();
        if (TextUtils.isEmpty(url)) {
            url = AppEnv.DEFAULT_ENDPOINT;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private void build(String url) {
        // Retrofit needs a base URL that ends in "/". Scalars comes before Gson because Retrofit
        // uses the first converter that accepts a type, and Gson would accept String as well.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url + "/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        imService = retrofit.create(IMService.class);
        flowService = retrofit.create(FlowService.class);
        xmlService = retrofit.create(XmlService.class);
        // Set only after every service has been created from the new address.
        baseUrl = url;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public IMService getImService() {
        return imService;
    }

    public FlowService getFlowService() {
        return flowService;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The first HeWeather5 entry for the city, already on the main thread.
     */
    public Observable<Weather> fetchWeather(String cityName) {
        // Takes the first entry of HeWeather5. An empty list throws inside apply, and map passes
        // that exception on to the subscriber as an error.
        return apiService.getWeather(Constants.WEATHER_API, cityName, Constants.WEATHER_KEY)
                .map(new Function<WeatherAPI, Weather>() {
                    @Override
                    public Weather apply(WeatherAPI weatherAPI) throws Exception {
                        return weatherAPI.HeWeather5.get(0);
                    }
                })
                .compose(RxUtils.<Weather>networkRequest());
    }

    /**
     * True when the reply's page lies past the last page (so it holds no rows): the callers then stop paging.
     */
    public boolean noNextPage(BaseDataDTO<?> dto) {
        // For example, pageIndex 4 with totalPage 3 gives true, while page 3 of 3 gives false.
        return dto.getPageIndex() > dto.getTotalPage();
    }

    /**
     * A JSON body of the given object.
     */
    public static RequestBody genegrateRequestBody(Object object) {
        // Sends the JSON text of the object with a UTF-8 JSON content type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(object));
    }
}
