package com.garrevex.android.ui.activity;

import static com.garrevex.android.ui.activity.userCenter.Members.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;

import io.ganguo.library.Config;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private String base;
    /**
     * Set by open; every test calls open before using the helpers below.
     */
    private WebActivity web;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start();
    }

    private void open(String url) {
        web = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url)).setup().get();
    }

    private boolean retryShown() {
        // Gives false both when the view is absent and when it is hidden.
        return web.findViewById(R.id.tv_retry_again) != null && web.findViewById(R.id.tv_retry_again).isShown();
    }

    /** The page's script calls a bridge handler. */
    private void call(String handler, String data) {
        // The third argument is passed as an empty string. Idling the main looper lets the handler
        // run before the test checks the result.
        web.getWebView().send(handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any showing dialog that is not an AlertDialog counts as loading, so a confirmation alert
        // is not mistaken for the indicator.
        return d != null && !(d instanceof AlertDialog) && d.isShowing();
    }

    @Test
    public void showsTheRetryViewWhenOfflineOrFailingAndReloadsOnRetry() throws Exception {
        String url = base + "/mzywxmobile/front/newsDetail?newsId=n1";
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, opening the page shows the retry view straight away.
        shadowOf(network).setActiveNetworkInfo(null);
        open(url);
        assertTrue(retryShown());

        shadowOf(network).setActiveNetworkInfo(online);
        tap(web, R.id.tv_retry_again);
        // Retry reloads the same URL and hides the retry view. Progress reaching 100 then closes
        // the loading dialog and shows the WebView.
        assertEquals(url, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertFalse(retryShown());
        shadowOf(web.getWebView()).getWebChromeClient().onProgressChanged(web.getWebView(), 100);
        assertFalse(loading());
        assertTrue(web.getWebView().isShown());

        WebView page = web.getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Only some error codes bring back the retry view: a bad-URL error leaves the page alone,
        // while a connection error shows the view.
        client.onReceivedError(page, WebViewClient.ERROR_BAD_URL, "bad", url);
        assertFalse(retryShown());
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", url);
        assertTrue(retryShown());
    }

    @Test
    public void bridgeShowsAndHidesLoadingAndNavigatesBack() throws Exception {
        open(base + "/mzywxmobile/front/mail");
        call("HideLoadingHandler", "");
        assertFalse(loading());
        call("ShowLoadingHandler", "");
        assertTrue(loading());
        // A type of back finishes the screen.
        call("NavigateBackOrDismissHandler", "{\"type\":\"back\"}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void downloadsAnAttachmentIntoTheDataPathAfterConfirmation() throws Exception {
        open(base + "/mzywxmobile/front/mail");
        String link = base + "/upload/news/n1.jpg";
        call("NavigateDownloadHandler", link);
        // Without storage permission, the first request only asks for that permission; no
        // confirmation alert appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("NavigateDownloadHandler", link);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(Config.getDataPath(), "n1.jpg");
        StandIn.waitFor(() -> ("文件已保存到：" + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }
}
