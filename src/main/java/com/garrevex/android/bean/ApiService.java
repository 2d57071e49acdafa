/*
 * Declares the Retrofit contract for the app's backend plus two outside resources. Each abstract
 * method is one HTTP request whose verb and relative path come from its annotation, and whose
 * arguments become form fields, query parameters, multipart parts or a full URL. Retrofit builds
 * the implementation and resolves relative paths against the base URL of the instance that creates
 * it. Most methods return an RxJava Observable of BaseDataDTO wrapping the parsed entity, so
 * callers subscribe to send the request. Several methods share one path and differ only in their
 * fields: resetPassword and changePassword post identical fields, and postFavouriteData and
 * postFavouriteToTop post different fields to the same collect/update path.
 */
package com.garrevex.android.bean;

import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.SecondHandGoodsDTO;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.CheckUpdate;
import com.garrevex.android.entity.City;
import com.garrevex.android.entity.Favourite;
import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.entity.GatherDetail;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.Movie;
import com.garrevex.android.entity.MovieComment;
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsCategory;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.entity.PeopleMenu;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.entity.ShopCategory;
import com.garrevex.android.entity.ShopSet;
import com.garrevex.android.entity.ShopVerificationCategory;
import com.garrevex.android.entity.TownStickyMenu;
import com.garrevex.android.entity.User;
import com.garrevex.android.entity.WeatherAPI;
import com.garrevex.android.model.ShopDetailModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /*download file*/
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * ===================================================
     * ================ User Api =========================
     * ===================================================
     */
    /*查看用户信息*/
    @POST("mzywxmobile/mzywxpower/member/userInfo")
    Observable<BaseDataDTO<User>> fetchUserInfo();

    /**
     * 退出登录
     */
    @POST("member/front/logout")
    Observable<BaseDataDTO<String>> logout();

    /*编辑用户的昵称以及身份证信息*/
    @FormUrlEncoded
    @POST("member/front/update")
    Observable<BaseDataDTO<String>> editUserInfo(@Field("nickName") String nickName, @Field("identityCard") String identityCard);

    /*反馈*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/feedback/update")
    Observable<BaseDataDTO<Object>> sendFeedback(@Field("phone") String phone, @Field("content") String content,
                                                 @Field("os") String os, @Field("imei") String imei, @Field("version") String version);

    /**
     * 设置密码
     *
     * @param password   密码
     * @param affirmPwd  确认密码
     */
    @FormUrlEncoded
    @POST("member/front/pwdset")
    Observable<BaseDataDTO<String>> setPassword(@Field("password") String password, @Field("affirmPwd") String affirmPwd);

    /**
     * 重置密码
     *
     * @param oldPwd    旧密码
     * @param password  新密码
     */
    @FormUrlEncoded
    @POST("member/front/pwdreset")
    Observable<BaseDataDTO<String>> resetPassword(@Field("oldPwd") String oldPwd, @Field("password") String password);

    /**
     * 修改密码
     *
     * @param oldPwd    旧密码
     * @param password  新密码
     */
    @FormUrlEncoded
    @POST("member/front/pwdreset")
    Observable<BaseDataDTO<String>> changePassword(@Field("oldPwd") String oldPwd, @Field("password") String password);

    /**
     * 注册
     *
     * @param account 用户手机号码
     * @param code    短信验证码
     */
    @FormUrlEncoded
    @POST("member/front/register")
    Observable<BaseDataDTO<User>> register(@Field("account") String account,
                                           @Field("code") String code);

    /**
     * 获取短信验证码
     *
     * @param account 用户手机号码
     */
    @FormUrlEncoded
    @POST("member/front/register/sendmsg")
    Observable<BaseDataDTO<String>> sendRegisterSmsCode(@Field("account") String account);

    /**
     * 找回密码
     *
     * @param account  用户手机号码
     * @param code     短信验证码
     * @param password 新密码
     */
    @FormUrlEncoded
    @POST("member/front/forgetpwd")
    Observable<BaseDataDTO<String>> findPassword(@Field("account") String account,
                                                 @Field("code") String code,
                                                 @Field("password") String password);

    /**
     * 发送找回密码短信验证码
     *
     * @param account 手机号码
     */
    @FormUrlEncoded
    @POST("member/front/forgetpwd/sendmsg")
    Observable<BaseDataDTO<String>> sendFindPasswordSmsCode(@Field("account") String account);


    /**
     * Posts account and password as form fields and emits the parsed User wrapper; with RxJava's
     * Retrofit adapter the request is sent on subscription, once for each subscriber, so
     * subscribing twice logs in twice. loginSync hits the same path with the same two fields but
     * returns a Call, which the caller can run with execute() on the current thread or with
     * enqueue(); a Call runs only once, so a retry needs clone(). A change to the path or field
     * names here has to be made in both methods to keep them matching.
     */
    @FormUrlEncoded
    @POST("member/front/login")
    Observable<BaseDataDTO<User>> login(@Field("account") String account, @Field("password") String password);

    /**
     * 具体说明：手机用户登陆（同步方式）
     */
    @FormUrlEncoded
    @POST("member/front/login")
    Call<BaseDataDTO<User>> loginSync(@Field("account") String account, @Field("password") String password);


    /**
     * 具体说明：上传用户头像
     *
     * @param file
     */
    @Multipart
    @POST("member/front/uploadHeadimg")
    Observable<BaseDataDTO<String>> uploadUserAvatar(@Part MultipartBody.Part file);

    /**
     * 具体说明：上传图片
     *
     * @param file
     */
    @Multipart
    @POST("upload/uploadFile")
    Observable<BaseDataDTO<String>> uploadPicture(@Part MultipartBody.Part file, @Query("url") String url);

    /**
     * 具体说明：上传多张用户证件图片
     *
     * @param files
     */
    @Multipart
    @POST("member/front/uploadHeadimg")
    Observable<BaseDataDTO<String>> uploadPicList(@PartMap Map<String, RequestBody> files);

    /*上传邮件附件*/
    @Multipart
    @POST("mail/uploadFile")
    Observable<BaseDataDTO<String>> uploadMailFile(@Part MultipartBody.Part file);


    /**
     * 具体说明：获取镇办收藏信息列表
     *
     * @param pageIndex
     */
    @GET("collect/listData/ajax")
    Observable<BaseDataDTO<List<Favourite>>> getFavouriteData(@Query("pageIndex") int pageIndex);

    /**
     * 具体说明：添加镇办收藏信息
     *
     * @param dataId
     * @param modules
     */
    @FormUrlEncoded
    @POST("collect/update")
    Observable<BaseDataDTO<String>> postFavouriteData(@Field("dataId") String dataId,
                                                      @Field("modules") String modules);

    /**
     * 置顶收藏信息
     * @param id
     * @param top
     */
    @FormUrlEncoded
    @POST("collect/update")
    Observable<BaseDataDTO<String>> postFavouriteToTop(@Field("id") String id,
                                                       @Field("top") int top);

    /**
     * 具体说明：删除镇办收藏信息
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("collect/delete")
    Observable<BaseDataDTO<String>> deleteFavourite(@Field("id") String id);

    /*=======================================================================*/
    /**
     * 具体说明：保存编辑店铺信息
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxpower/shop/updateShop")
    Observable<BaseDataDTO<Shop>> saveShop(@FieldMap Map<String, String> params);
    /**
     * 修改通知状态
     *
     * @param noticeId
     * @param state
     */
    @Deprecated
    @FormUrlEncoded
    @POST("cp/notice/updateStatus")
    Observable<BaseDataDTO<String>> changeNotificationsState(@Field("noticeId") String noticeId,
                                                             @Field("state") int state);
    /**
     * 具体说明：提交店铺审核信息
     */
    @FormUrlEncoded
    @POST("shopauditing/update")
    Observable<BaseDataDTO<String>> shopauditing(@Field("licenceUrl") String licenceUrl,
                                                            @Field("dicTradeId") String dicTradeId,
                                                            @Field("linkman") String linkman,
                                                            @Field("phone") String phone,
                                                            @Field("address") String address);

    /**
     * 更新订阅状态
     *
     * @param imei       设备号
     * @param active     是否订阅 true 订阅 false 不订阅
     * @param datasource 订阅源id
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/userrss/update")
    Observable<BaseDataDTO<String>> issueUpdateRss(@Field("imei") String imei,
                                                   @Field("active") String active,
                                                   @Field("rssId") String datasource);

    /*=====================================功能模块 Start==========================================*/
    /**
     * 1.调用接口获取模块的配置信息
     */
    @POST("mzywxmobile/mzywxfree/townmenu/list/json")
    Observable<BaseDataDTO<List<TownStickyMenu>>> getTownStickyMenu();

    /*=====================================镇办专区 Start==========================================*/
    /**
     * 1.调用接口获取镇办的Banner配置信息
     *
     * @param genre
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/advert/list/json")
    Observable<BaseDataDTO<List<Banner>>> getTownBanner(@Field("genre") String genre);

    /**
     * 调用接口获取镇办活动店铺
     */
    @POST("mzywxmobile/mzywxfree/shop/shopActivityList")
    Observable<BaseDataDTO<List<Shop>>> getTownActivityShop();

    /**
     * 获取镇办店铺列表
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/shop/shopsList")
    Observable<BaseDataDTO<ShopSet>> getShopsList(@Field("type") String type);
    /*获取镇办店铺类型*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/system/dicdata/dicdataList")
    Observable<BaseDataDTO<List<ShopCategory>>> getShopsCategories(@Field("typekey") String typekey);

    /**
     * Shop Search
     * @param name 关键字
     * @param shopType 商店类别
     * @param pageIndex 分页索引
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/shop/searchShopList")
    Observable<BaseDataDTO<List<Shop>>> searchShops(@Field("name") String name,
                                                     @Field("shopType") String shopType,
                                                     @Field("pageIndex") int pageIndex);
    /**
     * Local Product Search
     * @param townId 镇ID
     * @param name 关键字
     * @param pageIndex 分页索引
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/produce/produceList")
    Observable<BaseDataDTO<List<Shop>>> searchGreendGoods(@Field("townId") String townId,
                                                          @Field("name") String name,
                                                          @Field("pageIndex") int pageIndex);

    /**
     * 获取店铺详情
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/shop/shopLook")
    Observable<BaseDataDTO<Shop>> getShopDetail(@Field("id") String id);

    /*获取镇办店铺举办的活动*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/shop/shopActivityList")
    Observable<BaseDataDTO<String>> getShopActivityList(@Field("id") String id);


    /**
     * 根据店铺id 获取当前店铺的所有商品或者服务
     *
     * @param shopId    店铺id
     * @param type      类型
     * @param pageIndex 分页索引
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/goods/shopForGoodsList")
    Observable<BaseDataDTO<ShopDetailModel>> getGoodsForShop(@Field("shopId") String shopId,
                                                             @Field("type") int type,
                                                             @Field("pageIndex") int pageIndex);

    /*获取商品详情*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/goods/look/json")
    Observable<BaseDataDTO<Goods>> getGoodsDetail(@Field("id") String id);

    /*=====================================镇办专区 End==========================================*/

    /*=====================================党建模块 Start==========================================*/
    /*获取党建新闻类别*/
    @POST("mzywxmobile/mzywxfree/dicnews/dataList")
    Observable<BaseDataDTO<List<NewsCategory>>> issueGetNewsCategories();

    /**
     * 获取党建新闻列表
     *
     * @param newsType  新闻类型
     * @param dicNewsId 分类id
     * @param showStyle 显示样式
     * @param pageIndex 页码
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/news/dataList")
    Observable<BaseDataDTO<List<News>>> issueGetNewsDataList(@Field("newsType") String newsType,
                                                             @Field("dicNewsId") String dicNewsId,
                                                             @Field("showStyle") String showStyle,
                                                             @Field("pageIndex") int pageIndex);

    /**
     * 获取党建新闻列表
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/news/newsList")
    Observable<BaseDataDTO<List<News>>> getPartyNewsList(@Field("newsType") String newsType,
                                                         @Field("pageIndex") int pageIndex);

    /**
     * Uses GET with no parameters, unlike the paged news lists around it that post a pageIndex, so
     * it fetches one fixed list with no paging; the reply is read as a list of News inside
     * BaseDataDTO, the same element type the other news calls parse.
     */
    @GET("mzywxmobile/mzywxfree/news/importantNewsList")
    Observable<BaseDataDTO<List<News>>> getImportantNewsList();

    /**
     * Posts one id form field and parses the reply into a single News, whereas the notification
     * and movie detail calls take the body as a raw String; if id is null, Retrofit leaves the
     * field out of the body rather than sending the text null.
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/news/lookInfo/json")
    Observable<BaseDataDTO<News>> getNewsDetail(@Field("id") String id);

    /*发表新闻评论*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxpower/newscomment/update")
    Observable<BaseDataDTO<Object>> sendNewsComment(@Field("newsId") String newsId,
                                                    @Field("type") String type,
                                                    @Field("content") String content);

    /*获取通知列表*/
    @FormUrlEncoded
    @POST("cp/notice/noticeList")
    Observable<BaseDataDTO<List<Notification>>> getNotificationsList(@Field("type") String type,
                                                                     @Field("pageIndex") int pageIndex);

    /**
     * 通知详情
     * @param id 通知id
     * @param ostype
     */

    @FormUrlEncoded
    @POST("cp/notice/look/json")
    Observable<String> getNotificationsDetail(@Field("id") String id, @Field("ostype") String ostype);

    /*获取视频列表*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/video/dataList")
    Observable<BaseDataDTO<List<News>>> getNewsVideoList(@Field("pageIndex") int pageIndex);

    /*获取党建视频列表*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/newsvideo/videoList")
    Observable<BaseDataDTO<List<News>>> getPartyBuildingVideoList(@FieldMap Map<String, String> params);

    /**
     * 新闻搜索
     * @param keyword
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/news/newsSearch")
    Observable<BaseDataDTO<List<News>>> newsSearch(@Field("keyword") String keyword);

    /**
     * 新闻热搜
     */
    @GET("mzywxmobile/mzywxfree/news/recNewsList")
    Observable<BaseDataDTO<List<News>>> newsHotSearch();

    /*要闻banner*/
    @GET("mzywxmobile/mzywxfree/rollnews/rollNewsList/json")
    Observable<BaseDataDTO<List<News>>> getNewsBanner();
    /*=====================================党建模块 End============================================*/

    /*=====================================人大模块 Start==========================================*/

    /*人大模块*/
    @POST("mzywxmobile/mzywxfree/affairsmenu/menuList")
    Observable<BaseDataDTO<List<PeopleMenu>>> getPeopleMenu();
    /*=====================================人大模块 End============================================*/


    /*=====================================二手交易 Start==========================================*/
    /**
     * 二手集市搜索商品
     * @param title 搜索的标题
     * @param goodsType 商品类型
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/secondhandgoods/searchGoods")
    Observable<BaseDataDTO<List<Goods>>> searchSecondHandsGoods(@Field("title") String title,
                                                                @Field("goodsType") String goodsType);

    /**
     * 商品列表
     *
     * @param goodsType 商品类型
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/secondhandgoods/goodsList")
    Observable<BaseDataDTO<SecondHandGoodsDTO>> getSecondHandsGoods(@Field("lastGoodsId") String lastGoodsId,
                                                                    @Field("maxTime") Long maxTime,
                                                                    @Field("goodsType") String goodsType,
                                                                    @Field("dataType")String dataType);

    /*获取二手商品详情*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/secondhandgoods/look/json")
    Observable<BaseDataDTO<Goods>> getSecondHandGoodsDetail(@Field("id") String id);

    /**
     * 删除商品
     *
     * @param goodsId 商品id
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/goods/delete")
    Observable<BaseDataDTO<Object>> deleteGoods(@Field("id") String goodsId);

    /*=====================================二手集市 End============================================*/

    /*=====================================我的商店 Start==========================================*/
    /*查看我的商店*/
    @POST("mzywxmobile/mzywxpower/shop/shopLook")
    Observable<BaseDataDTO<Shop>> getUserShopDetail();

    /*保存编辑商品信息*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxpower/goods/updateGoods")
    Observable<BaseDataDTO<Goods>> updateGoodsDetail(@FieldMap Map<String, String> params);

    /*商品置顶*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxpower/goods/goodsForTop")
    Observable<BaseDataDTO<Object>> topForgoods(@Field("shopId") String shopId,
                                                   @Field("goodsId") String goodsId,
                                                   @Field("type") String type);

    /*=====================================我的商店 End============================================*/

    /*=====================================电影模块 Start===========================================*/
    @FormUrlEncoded
    @POST("moviecomment/list/json")
    Observable<BaseDataDTO<List<MovieComment>>> getMovieComments(@Field("pageIndex") int pageIndex);

    /*发表评论*/
    @FormUrlEncoded
    @POST("moviecomment/update")
    Observable<BaseDataDTO<String>> sendMovieComment(@Field("content") String content);

    /*获取电影详情数据*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/movie/look/json")
    Observable<String> getMovieDetail(@Field("id") String id);
    /*=====================================电影模块 End============================================*/

    /*=====================================信息中心 Start==========================================*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/rssdata/look/json")
    Observable<BaseDataDTO<GatherDetail>> getGatherDetail(@Field("id") String id);

    /**
     * Shares the rssdata/dataList path with getGatherLatest; the two differ only in sending rssId
     * here versus imei there, alongside pageIndex. Because pageIndex is a primitive int it is
     * always sent, so page 1 posts pageIndex=1 together with rssId, while a null rssId is dropped
     * from the body by Retrofit, leaving a request that carries only pageIndex.
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/rssdata/dataList")
    Observable<BaseDataDTO<List<GatherNews>>> getGatherListById(@Field("pageIndex") int pageIndex,
                                                                @Field("rssId") String rssId);

    /**
     * Posts imei with pageIndex to the same path as getGatherListById, so which of imei or rssId
     * appears in the body is all that sets the two requests apart; neither method can send both.
     * The imei field name is the same one issueUpdateRss and the two banner calls below send.
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/rssdata/dataList")
    Observable<BaseDataDTO<List<GatherNews>>> getGatherLatest(@Field("imei") String imei,
                                                              @Field("pageIndex") int pageIndex);

    /**
     * Posts the device imei to rss/dataList and reads a list of GatherBanner;
     * getGatherBannerWithoutRecommend sends the same single field to rss/rssList and parses the
     * same type, so the path alone selects which list comes back.
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/rss/dataList")
    Observable<BaseDataDTO<List<GatherBanner>>> getGatherBannerWithSubscribe(@Field("imei") String imei);

    /**
     * Same request and response shape as getGatherBannerWithSubscribe apart from the path; a null
     * imei is left out of the body by Retrofit rather than sent as text.
     */
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/rss/rssList")
    Observable<BaseDataDTO<List<GatherBanner>>> getGatherBannerWithoutRecommend(@Field("imei") String imei);
    /*=====================================信息中心 End==============================================*/

    /*获取电影列表*/
    @POST("mzywxmobile/mzywxfree/movie/list/json")
    Observable<BaseDataDTO<List<Movie>>> getMoiveShops(@QueryMap Map<String, String> params);

    /**
     * 线上获取App版本信息
     * 进行APP版本检测
     */
    @GET("upload/app/checkUpdateAndroid.json")
    Observable<CheckUpdate> getOnlineAppInfo();

    /*获取app可能有的广告包*/
    @GET("mzywxmobile/mzywxfree/appadvert/dataList")
    Observable<String> getAppAds();

    /**
     * 互联网相关接口  获取天气信息
     *
     * @param url
     * @param cityName
     * @param key
     */
    @GET
    Observable<WeatherAPI> getWeather(@Url String url, @Query("city") String cityName, @Query("key") String key);
    /*获取系统的行业字典数据*/
    @GET("system/dicdata/trade/list/json")
    Observable<BaseDataDTO<List<ShopVerificationCategory>>> getDicData();

    /*获取城市下的镇列表*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/city/cityForTownsList")
    Observable<BaseDataDTO<City>> getGreendGoodsTown(@Field("cityId") String cityId);

    /*获取绿色商品推广信息*/
    @POST("mzywxmobile/mzywxfree/produce/extendList")
    Observable<BaseDataDTO<List<Shop>>> getGreendGoodsBanner();

    /*获取绿色商品详情*/
    @FormUrlEncoded
    @POST("mzywxmobile/mzywxfree/produce/look/json")
    Observable<BaseDataDTO<Goods>> getGreendGoodsDetail(@Field("id") String id);
}
