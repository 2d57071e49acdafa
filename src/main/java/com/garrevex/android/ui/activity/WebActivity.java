/*
 * Web page screen that needs a non-empty "url" extra and closes with a toast when it is missing or
 * empty. It loads that URL into the web view and shows the optional "title" extra in the toolbar.
 */
package com.garrevex.android.ui.activity;

import android.text.TextUtils;

import io.ganguo.library.common.UIHelper;

public class WebActivity extends BaseWebActivity{
    public final static String WEB_TITLE="title";
    @Override
    protected void initView() {
        super.initView();
        if(getIntent().hasExtra(WEB_TITLE)){
            getToolBarTitle().setText(getIntent().getStringExtra(WEB_TITLE));
        }
    }

    @Override
    protected void initIntentData() {
        String url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)){
            UIHelper.toastMessage(this,"无效的链接");
            finish();
            return;
        }
    }

    @Override
    protected void loadWebUrl() {
        getWebView().loadUrl(getIntent().getStringExtra("url"));
    }
}
