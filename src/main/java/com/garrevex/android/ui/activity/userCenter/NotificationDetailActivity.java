/*
 * Shows one notification as a web page. The id comes from the "id" intent extra, the toolbar title
 * is set to the notification title, and the page is loaded from the API base URL with the id as
 * the noticeId query parameter.
 */
package com.garrevex.android.ui.activity.userCenter;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.socks.library.KLog;

/**
 * 通知详情
 */

public class NotificationDetailActivity extends BaseWebActivity{

    private String notificationId = "";


    @Override
    protected void initView() {
        super.initView();
        getToolBarTitle().setText(R.string.notification);
    }

    @Override
    protected void initIntentData() {
        notificationId = getIntent().getStringExtra("id");
        KLog.d(notificationId);
    }

    @Override
    protected void loadWebUrl() {

        // The id is appended as-is to the query string, after whatever initIntentData stored.
        getWebView().loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/noticeDetail?noticeId="+ notificationId);
    }
}
