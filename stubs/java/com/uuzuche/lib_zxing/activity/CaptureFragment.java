// Stand-in for the zxing-library's camera CaptureFragment: there is no camera here, so it decodes a QR code picture chosen from the gallery.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.uuzuche.lib_zxing.CodeUtils;

import java.io.IOException;
import java.io.InputStream;

public class CaptureFragment extends Fragment {
    private static final int REQUEST_PICTURE = 0x51;
    private CodeUtils.AnalyzeCallback mAnalyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button pick = new Button(inflater.getContext());
        pick.setText("从相册选择二维码图片");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
            }
        });
        root.addView(pick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            bitmap = null;
        }
        String result = bitmap == null ? null : CodeUtils.parseCode(bitmap);
        if (mAnalyzeCallback == null) {
            return;
        }
        if (result == null) {
            mAnalyzeCallback.onAnalyzeFailed();
        } else {
            // The bitmap passed on is the whole chosen picture, not a camera preview frame as in
            // the library.
            mAnalyzeCallback.onAnalyzeSuccess(bitmap, result);
        }
    }
}
