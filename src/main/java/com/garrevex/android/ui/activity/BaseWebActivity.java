/*
 * Base for screens that show a page in a BridgeWebView under a toolbar, with a loading dialog and
 * a retry view. The web view is built in code and added to fv_web_root. initData runs
 * handleJavaScript, initIntentData and loadWebUrl in that order: subclasses must supply the last
 * two and may override generateBottomView. The page progress callback and showErrorView share the
 * showError and generateBottomView flags, which decide whether the web view is shown and whether
 * the bottom hook fires. The activity also uploads a file chosen for the page and hands the
 * response to page script. It downloads attachments announced through event-bus events.
 */
package com.garrevex.android.ui.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.module.UploadModule;
import com.garrevex.android.util.BitmapLoader;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.QualsonBridge;
import com.garrevex.android.util.jsbridge.BridgeWebView;
import com.garrevex.android.util.jsbridge.BridgeWebViewClient;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.util.MediaFileUtils;
import com.garrevex.im.util.UIUtils;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.Config;
import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;
import io.ganguo.library.util.FileUtils;
import io.ganguo.library.util.NetworkUtils;
import io.ganguo.library.util.gson.GsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * web页面相关基类
 */

public abstract   class BaseWebActivity extends BaseActivity {
    /**
     * Holds only the current web view. reloadWebUI destroys it and assigns a new one, so a
     * reference taken earlier through getWebView points at a destroyed view.
     */
    protected BridgeWebView mWebView;

    @Bind(R.id.fv_web_root)
    LinearLayout fv_web_root;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    /**
     * Request code 16 (1 << 4). onActivityResult forwards only results with this code to the
     * upload path.
     */
    protected final static int FILE_CHOOSER_RESULT_CODE = 1 << 4;
    /**
     * Created together with each new BridgeWebView in initWebView and given that view.
     */
    private QualsonBridge qualsonBridge;

    /**
     * Created in initListener. showErrorView and reloadWebUI use it to switch between the retry
     * view and the content.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;

    protected Toolbar getToolbar() {
        return toolbar;
    }

    public BridgeWebView getWebView() {
        return mWebView;
    }
    public TextView getToolBarTitle(){return tv_tool_title;}
    public LinearLayout getWebContiner(){return fv_web_root;}
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_base_web);
    }

    @Override
    protected void initView() {
        AndroidUtils.setNavigationBarColor(this, UIUtils.getColor(R.color.white));
        CityUtils.setWhiteAppBarShadow(getApplicationContext(),toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The loading dialog opens before the web view exists. The progress callback closes it
        // once the page passes 70 percent, or showErrorView closes it on a network error.
        startAnim();
        initWebView();
    }

    @Override
    protected void initListener() {
        // The retry button rebuilds the whole web view through reloadWebUI rather than reloading
        // the page in the existing view.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(BaseWebActivity.this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.findViewById(R.id.tv_retry_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadWebUI();
                    }
                });

            }
        });
        // The first state depends only on connectivity at this moment: when offline, the screen
        // opens on the retry view, and otherwise the content is shown.
        if (!NetworkUtils.isNetworkConnected(this))
            mLoadingAndRetryManager.showRetry();
        else
            mLoadingAndRetryManager.showContent();
    }

    @Override
    protected void initData() {
        // handleJavaScript runs before initIntentData and loadWebUrl, so an override can prepare
        // the bridge before the subclass reads its intent data and before the first URL is
        // requested.
        handleJavaScript();
        initIntentData();
        loadWebUrl();
    }

    private void initWebView(){
        // Cleared for each new web view, so an earlier error does not keep the fresh view hidden
        // in onProgressChanged.
        showError = false;
        mWebView = new BridgeWebView(BaseWebActivity.this);
        qualsonBridge = new QualsonBridge(BaseWebActivity.this, mWebView);
        // MATCH_PARENT with weight 1 makes the web view take all the remaining space of the
        // LinearLayout fv_web_root.
        LinearLayout.LayoutParams scrollParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollParams.weight = 1;
        mWebView.setLayoutParams(scrollParams);
        fv_web_root.addView(mWebView);

        mWebView.setWebViewErrorListener(new BridgeWebViewClient.WebViewErrorListener() {
            @Override
            public void receiveError(int errorCode, String description, String failingUrl) {
                // Only host-lookup, connect, file-not-found and timeout errors switch to the retry
                // view. Any other error code leaves the page as it is.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_CONNECT ||
                        errorCode == WebViewClient.ERROR_FILE_NOT_FOUND ||
                        errorCode == WebViewClient.ERROR_TIMEOUT) {
                    showErrorView();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                KLog.i(newProgress);
                // Above 70 percent the page counts as shown. Progress 71 closes the loading dialog
                // and makes the view visible unless showError is set, while 70 still waits.
                if (newProgress > 70) {
                    stopAnim();
                    if (!showError && mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
                // The flag makes generateBottomView run once, on the first progress report above
                // 70. Only showErrorView clears it, so a reload that follows an error runs the
                // hook again for the new view.
                if (newProgress > 70 && !generateBottomView){
                    generateBottomView = true;
                    generateBottomView();
                }
            }
        });

    }
    /**
     * Marks the error so later progress reports do not reveal the page, and clears the bottom-view
     * flag. The web view is hidden with INVISIBLE, so it keeps its place while the retry view
     * shows.
     */
    protected void showErrorView() {
        showError = true;
        generateBottomView = false;
        stopAnim();
        mWebView.setVisibility(View.INVISIBLE);
        mLoadingAndRetryManager.showRetry();
    }

    /**
     * Rebuilds from scratch: the old view is cleared and destroyed, and every child of fv_web_root
     * is removed, including any view a subclass added through getWebContiner. initWebView and
     * loadWebUrl then create and load a new view. The loading dialog and content view are shown
     * first, so the retry view is gone while the new page loads.
     */
    protected void reloadWebUI(){
        startAnim();
        mLoadingAndRetryManager.showContent();
        mWebView.clearHistory();
        mWebView.destroy();
        fv_web_root.removeAllViews();
        initWebView();
        loadWebUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser request code is handled here. Every other request is left to the
        // superclass call above.
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                onActivityResultAboveL(requestCode, resultCode, data);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE)
            return;
        Uri resultsUri = null;
        // A cancelled chooser or a result without data leaves resultsUri null, so nothing is
        // uploaded or sent to the page.
        if ((resultCode == RESULT_OK) && (intent != null)) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                resultsUri = Uri.parse(dataString);
                // The content Uri is resolved to a file path, because both the image decoding and
                // the File below work from a path.
                String path = FileUtils.getPath(this,resultsUri);
                File mfile = null;
                // An image is decoded at its original width and height and written to a new local
                // file, and that copy is uploaded instead of the picked file. Any other type is
                // uploaded from its own path.
                if (MediaFileUtils.isImageFileType(path)) {
                    BitmapFactory.Options options = BitmapLoader.getOriginalImageOptions(path);
                    Bitmap bitmap = BitmapLoader.getBitmapFromFile(path,
                            options.outWidth,
                            options.outHeight);
                    path = BitmapLoader.saveBitmapToLocal(this, bitmap);
                    mfile = new File(path);
                }
                else {
                    mfile = new File(path);
                }
                // The upload ends at the activity's DESTROY event. The loading dialog opens on
                // subscribe and is closed in both success and dealError.
                UploadModule.uploadMailFile(mfile)
                        .compose(RxUtils.<BaseDataDTO<String>>networkRequest())
                        .compose(this.<BaseDataDTO<String>>bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                UIHelper.showLoading(BaseWebActivity.this, null);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                            @Override
                            public void success(BaseDataDTO<String> data) {
                                UIHelper.hideLoading();
                                if (data.isSuccess()) {
                                    // The whole response, serialized with Gson, is passed as the
                                    // single argument of the page's uploadCallback function. A
                                    // response that is not successful only shows its message as a
                                    // toast.
                                    mWebView.loadUrl("javascript:uploadCallback(" + GsonUtils.toJson(data) + ")");
                                } else {
                                    UIHelper.toastMessage(BaseWebActivity.this,data.getMessage());
                                }
                            }

                            @Override
                            public void dealError(FailureDTO failure) {
                                super.dealError(failure);
                                UIHelper.hideLoading();
                            }
                        });
            }
        }
    }

    /**
     * Empty hook, called by the progress callback once the page passes 70 percent.
     */
    protected void generateBottomView(){};

    /**
     * Called from initData between handleJavaScript and loadWebUrl.
     */
    protected abstract void initIntentData();

    /**
     * Called from initData, and again from reloadWebUI after a new web view is built, so it must
     * load into whatever mWebView currently holds.
     */
    protected abstract void loadWebUrl();

    /**
     * Empty by default and runs first in initData. reloadWebUI does not call it again for the
     * rebuilt view.
     */
    protected void handleJavaScript(){};

    @Override
    protected void onResume() {
        super.onResume();
        // Passes activity resume and pause on to the web view, so it can pause its own processing
        // while the screen is hidden.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }
    @Override
    protected void onDestroy() {
        ((ViewGroup)mWebView.getParent()).removeView(mWebView);
        mWebView.clearHistory();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Set by showErrorView and cleared by initWebView. While it is set, progress reports close the
     * loading dialog but keep the web view hidden.
     */
    private boolean showError = false;

    /**
     * True once generateBottomView has run for the current view; only showErrorView resets it.
     */
    private boolean generateBottomView = false;
    /**
     * This is the same UIHelper loading dialog that the upload and the download open and close.
     */
    protected void startAnim() {
        UIHelper.showLoading(BaseWebActivity.this, null);
    }

    protected void stopAnim() {
        UIHelper.hideLoading();
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is no history
        // left.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    protected void getNewsForCommentList(){
        mWebView.loadUrl("javascript:getNewsForCommentList()");
    }

    //点击返回按钮，能使网页后退接口
    @Subscribe
    public void onNavigateBackOrDismissEvent(BusEvent.NavigateBackOrDismissEvent event){
        // Type "back" behaves like the back key but calls finish instead of onBackPressed.
        // "dismiss" always finishes, and any other type is ignored.
        if (event.type.equals("back")){
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
        }else if (event.type.equals("dismiss")){
            finish();
        }
    }

    @Subscribe
    public void onDownloadEvent(BusEvent.DownloadEvent event) {
        // When requestSingleStoragePermission returns false, no dialog is shown and this event is
        // dropped.
        if (!requestSingleStoragePermission())
            return;
        new AlertDialog.Builder(this)
                .setTitle("下载")
                .setMessage("下载该附件")
                .setPositiveButton(R.string.confirm_1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadFile(event.downLink);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

    }

    private void downloadFile(final String link){
        // Files are saved under Config.getDataPath(). The chained calls set threads, retries and
        // concurrent tasks on the instance returned by getInstance.
        final RxDownload rxDownload = RxDownload.getInstance(this)
                .defaultSavePath(Config.getDataPath())
                .maxThread(3) // max threads per download
                .maxRetryCount(2) // current retry count
                .maxDownloadNumber(2); // download max task count
        rxDownload.download(link)
                .compose(RxUtils.<DownloadStatus>networkRequest())
                .compose(this.<DownloadStatus>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(BaseWebActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DownloadStatus>() {
                    // Progress updates are ignored; the user only sees the loading dialog until
                    // finish or dealError.
                    @Override
                    public void success(DownloadStatus downloadStatus) {
                    }

                    @Override
                    public void finish() {
                        UIHelper.hideLoading();
                        File[] files =
                                rxDownload.getRealFiles(link);
                        // Once the download is complete, reports the first real file for the link.
                        // No message is shown when there are none.
                        if(files!=null){
                            File file = files[0];
                            UIHelper.toastMessage(BaseWebActivity.this,
                                    "文件已保存到："+file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(BaseWebActivity.this,
                                "下载失败");
                    }
                });
    }
}
