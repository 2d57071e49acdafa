/*
 * Opens one article in the shared web screen under a fixed toolbar title. The "url" extra is
 * percent-encoded with Uri.encode and sent as the url query parameter of a fixed page on the API
 * base URL.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.net.Uri;
import android.util.Log;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.ui.activity.BaseWebActivity;

public class NewsPaperDetailActivity extends BaseWebActivity {

    @Override
    protected void initIntentData() {
        getToolBarTitle().setText("许昌数字报");
    }

    @Override
    protected void loadWebUrl() {
        String url = getIntent().getStringExtra("url");
        Log.e("==================", url);
        getWebView().loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/mzywxfree/newspaper/look?url=" + Uri.encode(url));
    }

}
