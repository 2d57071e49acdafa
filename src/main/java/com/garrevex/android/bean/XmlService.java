/*
 * Retrofit interface for fetching newspaper pages. getNewsPaperPeriods requests a full URL and
 * returns the body as text, and the other two pass a page URL as the url query parameter, one
 * returning raw text and the other a BaseDataDTO-wrapped NewsPaper.
 */
package com.garrevex.android.bean;

import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.NewsPaper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * xmlServer
 * 专用于抓取网页
 */

public interface XmlService {

    /**
     * 电子报纸--期数抓取
     */
    @GET
    Observable<String> getNewsPaperPeriods(@Url String url);

    /**
     * Retrofit URL-encodes the url argument as a query value, so a full page address can be passed
     * as is.
     */
    @GET("mzywxmobile/mzywxfree/newspaper/look")
    Observable<String> getNewsPaperDetail(@Query("url") String url);

    /**
     * Same query contract as getNewsPaperDetail, but the response is decoded into NewsPaper
     * instead of being returned as text.
     */
    @GET("mzywxmobile/mzywxfree/newspaper/dataList")
    Observable<BaseDataDTO<NewsPaper>> getNewsPaperList(@Query("url") String url);

}
