/*
 * Scans a QR code with a CaptureFragment, reports the result over the event bus and then closes.
 * The scanner is placed only when camera permission is available. That happens either directly in
 * initView or when onRequestPermissionsResult calls initView again. Success posts a QrScanEvent
 * with code 1 and the decoded text. Failure posts code 2 with an empty string.
 */
package com.garrevex.android.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.uuzuche.lib_zxing.CodeUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

public class QrcodeActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);

        // The scanner fragment is only added when requestSingleCameraPermission returns true;
        // otherwise it is added once the user allows the camera (onRequestPermissionsResult).
        if (requestSingleCameraPermission()) {
            CaptureFragment captureFragment = new CaptureFragment();
            // 设置扫描结果回调
            captureFragment.setAnalyzeCallback(analyzeCallback);

            // replace, rather than add, means a repeated initView swaps in a new scanner instead
            // of stacking a second one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_zxing_container, captureFragment)
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; if it is denied, no scanner is placed and the
        // container stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initView();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Subscribers tell success from failure by the first QrScanEvent argument; each outcome also
     * finishes the activity.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            BusProvider.getInstance().post(new BusEvent.QrScanEvent(1,result));
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            BusProvider.getInstance().post(new BusEvent.QrScanEvent(2,""));
            finish();
        }
    };
}
