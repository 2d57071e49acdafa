/*
 * Shows a news article in the inherited web view, with a favourite toggle, a share action and an
 * optional comment bar at the bottom. initIntentData takes the news id from the intent, then asks
 * the server for the article details; the response fills newsType, isFavourite and collectId,
 * redraws the menu and removes the comment bar if commenting is off. Adding a favourite stores the
 * collectId the server returns, and removing one sends that collectId, so isFavourite and
 * collectId must be kept in step. A JavaScript bridge handler lets the page push its comment
 * total, which becomes the hint of the comment input.
 */
package com.garrevex.android.ui.activity.news;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.FavouriteObjectType;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.dialog.ShareDialog;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.jsbridge.BridgeHandler;
import com.garrevex.android.util.jsbridge.CallBackFunction;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.gson.GsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class NewsDetailActivity extends BaseWebActivity {
    private View bottomCommentView;
    private EditText et_look_all_comment;
    private String newsId = "";
    /**
     * Set only by the detail response, and sent along with each new comment.
     */
    private String newsType;
    private boolean isFavourite;
    /**
     * Server id of the favourite record; filled by the detail response or by doFavourite, and
     * needed by doCancelFavourite.
     */
    private String collectId;
    /**
     * May first come from the intent and is then replaced by the server's copy once the detail
     * request succeeds.
     */
    private News mNews;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call, so the icon follows isFavourite
        // whenever it changes.
        menu.findItem(R.id.menu_favourite).setIcon(isFavourite ? R.drawable.ic_news_favorite_active : R.drawable.ic_news_favorite);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favourite) {
            // When gotoLoginPage returns true the tap does nothing more here; otherwise the
            // current isFavourite value decides whether to add or remove.
            if (LoginActivity.gotoLoginPage(this)) {
                // 转到登录页面
            } else if (isFavourite) {
                doCancelFavourite();
            } else {
                doFavourite();
            }
        } else if (item.getItemId() == R.id.menu_share) {
            // 分享出去
            if (mNews == null) {
                // Returning true consumes the tap, so sharing does nothing until article data
                // exists.
                return true;
            }
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
            // A relative image path gets the base URL prefixed, so "/upload/a.jpg" becomes the
            // base URL plus "/upload/a.jpg", while an address beginning with "http" is used
            // unchanged.
            shareDialog.setShareIcon(mNews.getImage().startsWith("http") ? mNews.getImage() :
                    APIClient.getInstance().getBaseUrl() + mNews.getImage());
            // The shared link is built from newsId, the same address loadWebUrl opens.
            shareDialog.setTargetUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/newsDetail?newsId=" + newsId);
            shareDialog.setShareText(mNews.getTitle());
            shareDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initIntentData() {
        getToolBarTitle().setText(R.string.news_detail_info);
        if (getIntent().hasExtra("news")) {
            mNews = getIntent().getParcelableExtra("news");
            newsId = mNews.getId();
        }
        // The "id" extra is read after the "news" extra, so when both are present the id from "id"
        // wins.
        if (getIntent().hasExtra("id")) {
            newsId = getIntent().getStringExtra("id");
        }
        KLog.d(newsId);
        // 请求服务器，获取新闻详情（新闻类型、是否已经收藏了、收藏详情）
        APIClient.getInstance().getApiService().getNewsDetail(newsId)
                .compose(RxUtils.networkRequest())
                .compose(this.<BaseDataDTO<News>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<News>>() {
                    @Override
                    public void success(BaseDataDTO<News> dto) {
                        // When isSuccess is false nothing changes, and the menu keeps its default
                        // not-favourite state.
                        if (dto.isSuccess()) {
                            NewsDetailActivity.this.mNews = dto.getData();
                            NewsDetailActivity.this.newsType = mNews.getNewsType();
                            NewsDetailActivity.this.isFavourite = mNews.isFavourite();
                            NewsDetailActivity.this.collectId = mNews.getCollectId();
                            // Forces onPrepareOptionsMenu to run again so the favourite icon
                            // reflects the server's answer.
                            NewsDetailActivity.this.invalidateOptionsMenu();

                            // bottomCommentView is null when generateBottomView chose not to build
                            // it, and then nothing needs removing.
                            if (bottomCommentView != null && !mNews.allowUserComment()) {
                                // 移除评论输入框
                                getWebContiner().removeView(bottomCommentView);
                            }
                        }
                    }
                });
    }

    @Override
    protected void loadWebUrl() {
        getWebView().loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/newsDetail?newsId=" + newsId);
    }

    @Override
    protected void generateBottomView() {
        // The "comment" extra defaults to true, and a null mNews counts as allowing comments; the
        // detail response can still remove the bar afterwards.
        if (getIntent().getBooleanExtra("comment", true) && (mNews == null || mNews.allowUserComment())) {
            bottomCommentView = LayoutInflater.from(this).inflate(R.layout.layout_news_detail_bottom, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity.BOTTOM with WRAP_CONTENT height pins the bar to the bottom of the web view's
            // container.
            layoutParams.gravity = Gravity.BOTTOM;
            bottomCommentView.setLayoutParams(layoutParams);
            et_look_all_comment = ((EditText) bottomCommentView.findViewById(R.id.et_look_all_comment));
            bottomCommentView.findViewById(R.id.tv_comment_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginActivity.gotoLoginPage(NewsDetailActivity.this)) {
                        // 转到登录页面
                        return;
                    }
                    String comment = et_look_all_comment.getText().toString();
                    // An empty input sends nothing and gives no message.
                    if (TextUtils.isEmpty(comment)) {
                        return;
                    }
                    // The keyboard is hidden before the request starts, so it is already gone when
                    // the loading indicator shows.
                    CityUtils.hideActivityInput(NewsDetailActivity.this, et_look_all_comment);

                    // 请求服务器发布一条评论
                    APIClient.getInstance().getApiService().sendNewsComment(newsId, newsType, comment)
                            .compose(RxUtils.networkRequest())
                            .compose(NewsDetailActivity.this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    UIHelper.showLoading(NewsDetailActivity.this, null);
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                                @Override
                                public void success(BaseDataDTO<Object> dto) {
                                    // Loading is hidden on both success and failure paths, here
                                    // and in dealError.
                                    UIHelper.hideLoading();
                                    if (dto.isSuccess()) {
                                        // Clears the input only after the server accepts the
                                        // comment, so a rejected comment stays editable.
                                        et_look_all_comment.setText("");
                                        getNewsForCommentList();
                                    } else {
                                        UIHelper.toastMessage(NewsDetailActivity.this, dto.getMessage());
                                    }
                                }

                                @Override
                                public void dealError(FailureDTO dto) {
                                    // Default error handling runs first, then the loading
                                    // indicator is hidden.
                                    super.dealError(dto);
                                    UIHelper.hideLoading();
                                }
                            });
                }
            });
            getWebContiner().addView(bottomCommentView);
        }
    }

    @Override
    protected void handleJavaScript() {
        super.handleJavaScript();
        // The page calls this handler with a JSON object; the count is read from its
        // "commmentTotal" key.
        mWebView.registerHandler("NewsCommmentTotalHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.d("NewsCommmentTotalHandler, data:" + data);
                HashMap<String, String> params = GsonUtils.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // Parsed data that yields no map is ignored and the hint stays as it was.
                if (params != null) {
                    setTotalComment(params.get("commmentTotal"));
                }
            }
        });
    }

    public void setTotalComment(final String totalComment) {
        // 评论输入框只在允许评论时才会创建
        if (et_look_all_comment == null) {
            return;
        }
        // The total is placed into the all_news_comment string resource as its format argument.
        et_look_all_comment.setHint(getString(R.string.all_news_comment, totalComment));
    }

    private void doFavourite() {
        APIClient.getInstance().getApiService().postFavouriteData(newsId, FavouriteObjectType.news.type)
                .compose(RxUtils.networkRequest())
                .compose(NewsDetailActivity.this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        if (dto.isSuccess()) {
                            // The returned data is kept as collectId so that a later cancel knows
                            // which record to delete.
                            NewsDetailActivity.this.collectId = dto.getData();
                            UIHelper.toastMessage(NewsDetailActivity.this, dto.getMessage());
                            NewsDetailActivity.this.isFavourite = true;
                            NewsDetailActivity.this.invalidateOptionsMenu();
                        } else {
                            UIHelper.toastMessage(NewsDetailActivity.this, dto.getMessage());
                        }
                    }
                });

    }

    private void doCancelFavourite() {
        // With no collectId there is nothing to delete, so only an error toast is shown and
        // isFavourite stays as it was.
        if (collectId == null) {
            UIHelper.toastMessage(this, R.string.unknown_error);
            return;
        }
        APIClient.getInstance().getApiService().deleteFavourite(collectId)
                .compose(RxUtils.networkRequest())
                .compose(NewsDetailActivity.this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                    @Override
                    public void success(BaseDataDTO<String> dto) {
                        if (dto.isSuccess()) {
                            UIHelper.toastMessage(NewsDetailActivity.this, dto.getMessage());
                            // collectId is kept after a cancel; a new doFavourite replaces it.
                            NewsDetailActivity.this.isFavourite = false;
                            NewsDetailActivity.this.invalidateOptionsMenu();
                        } else {
                            UIHelper.toastMessage(NewsDetailActivity.this, dto.getMessage());
                        }
                    }
                });
    }
}
