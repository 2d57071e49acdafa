/*
 * Robolectric tests of the QR scanner screen. One checks that the camera preview is added only
 * after a granted camera permission result is delivered. The other feeds pictures through the
 * pick-for-result path and collects what the screen posts on the shared event bus. The test
 * instance itself is the subscriber, so every scan in a test appends to the same list. It
 * unregisters in finally so later tests stop receiving events.
 */
package com.garrevex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.garrevex.android.R;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QrcodeActivityTest {

    /**
     * Filled in posting order: index 0 holds the first scan of a test and index 1 the second.
     */
    public final List<BusEvent.QrScanEvent> scans = new ArrayList<>();

    @Subscribe
    public void onQrScanEvent(BusEvent.QrScanEvent event) {
        scans.add(event);
    }

    /**
     * Builds a fresh scanner and clicks the first grandchild of the capture container, which must
     * start an activity for result because that request is read next. It writes the picture as a
     * PNG into the cache dir and answers the request with the file's URI. Draining the main looper
     * lets the decode and the bus post finish before the caller inspects the result.
     */
    private Activity scan(BufferedImage picture) throws Exception {
        Activity qr = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        ViewGroup capture = qr.findViewById(R.id.fl_zxing_container);
        ((ViewGroup) capture.getChildAt(0)).getChildAt(0).performClick();
        File file = File.createTempFile("code", ".png", qr.getCacheDir());
        ImageIO.write(picture, "png", file);
        ShadowActivity.IntentForResult pick = shadowOf(qr).getNextStartedActivityForResult();
        shadowOf(qr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return qr;
    }

    @Test
    public void showsTheScannerOnceTheCameraIsAllowed() throws Exception {
        Activity qr = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        ViewGroup capture = qr.findViewById(R.id.fl_zxing_container);
        // Before any permission answer the container holds no preview.
        assertEquals(0, capture.getChildCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(qr).getLastRequestedPermission();
        // The grant is recorded before the result callback is delivered, so that a check the
        // screen makes while handling it sees the camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        qr.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, capture.getChildCount());
    }

    @Test
    public void decodesAPictureAndPostsTheText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BusProvider.getInstance().register(this);
        try {
            // Encodes a known text into a 200×200 matrix. Set modules are painted black (0) and
            // the rest white (0xFFFFFF), giving an ordinary dark-on-light code.
            BitMatrix code = new QRCodeWriter().encode("icity:user:13800000002", BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
            assertTrue(scan(picture).isFinishing());
            // A readable code yields result type 1, carrying the exact encoded text.
            assertEquals(1, scans.get(0).resultType);
            assertEquals("icity:user:13800000002", scans.get(0).result);

            // A fresh TYPE_INT_RGB image is all black and holds no code; the screen still
            // finishes, but it posts result type 2.
            assertTrue(scan(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)).isFinishing());
            assertEquals(2, scans.get(1).resultType);
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }
}
