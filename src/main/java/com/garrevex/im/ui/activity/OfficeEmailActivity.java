/*
 * Shows the office mail web page with the toolbar hidden and lets the page decide what back does.
 * It answers the page's attachment upload request with a system file chooser.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.garrevex.android.util.jsbridge.BridgeHandler;
import com.garrevex.android.util.jsbridge.CallBackFunction;
import com.socks.library.KLog;

public class OfficeEmailActivity extends BaseWebActivity {

  @Override protected void initIntentData() {
    getToolbar().setVisibility(View.GONE);
  }

  @Override
  protected void loadWebUrl() {
    getWebView().loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/mail");
  }

  @Override
  public void onBackPressed() {
    // Back calls the page's mzywxBack function and never calls super, so the system back action
    // does not close the activity here.
    getWebView().loadUrl("javascript:mzywxBack()");
  }

  @Override protected void handleJavaScript() {
    // Calling super first keeps whatever the base web activity sets up for the bridge before this
    // handler is added.
    super.handleJavaScript();
    getWebView().registerHandler("NavigateUploadAttachmentHandler", new BridgeHandler() {
      @Override
      public void handler(String data, CallBackFunction function) {
        KLog.d("NavigateUploadAttachmentHandler, data:" + data);
        // The file chooser opens only when storage permission is granted. The result returns with
        // request code FILE_CHOOSER_RESULT_CODE.
        if (requestSingleStoragePermission()) {
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);  //设置类别为可打开的
          intent.setType("*/*");  //设置类型，我这里是任意类型，任意后缀的可以这样写。
          startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_RESULT_CODE);
        }
      }
    });
  }
}
