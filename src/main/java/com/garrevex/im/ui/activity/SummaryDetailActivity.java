/*
 * Shows one meeting summary in a web view: the "id" intent extra, when present, is stored and then
 * appended as the meetingId query parameter of a page under the API base URL.
 */
package com.garrevex.im.ui.activity;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.melsanor.icity.R;

public class SummaryDetailActivity extends BaseWebActivity {
    /**
     * 会议纪要主键
     */
    private String summaryId = "";

    @Override
    protected void initIntentData() {
        getToolBarTitle().setText(R.string.summary_detail);
        if (getIntent().hasExtra("id")) {
            summaryId = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void loadWebUrl() {
        getWebView()
                .loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/meetingLook?meetingId=" + summaryId);
    }
}
