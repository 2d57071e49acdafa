/*
 * Builds the card in initData. The name comes from the stored Friend with the given id, if there
 * is one. The picture is drawn from a QR matrix that ZXing encodes from the id. The code is built
 * even when no Friend is stored, in which case the name stays empty.
 */
package com.garrevex.im.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.im.entity.Friend;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.UIUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melsanor.icity.R;

/**
 * The QR card of the user in the "userId" extra: a code of "add:<userId>", which the add-friend
 * scanner turns into a friend request.
 */
public class QRCodeCardActivity extends BaseMVPActivity {

    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.ivCard)
    ImageView mIvCard;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_qrcode_card);
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.im_qrcode_card);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String userId = getIntent().getStringExtra("userId");
        Friend friend = getRealm().where(Friend.class).equalTo("id", userId).findFirst();
        if (friend != null) {
            mTvName.setText(friend.getName());
        }
        // Side of the square picture in pixels. It is used both as the encode size and as the
        // bitmap size, so each matrix cell maps to one pixel.
        int size = UIUtils.dip2Px(240);
        try {
            BitMatrix matrix = new QRCodeWriter().encode("add:" + userId, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are filled row by row at index y * size + x: a set cell is black, any
                    // other is white. For example, with size 480, cell (x=5, y=2) lands at index
                    // 965.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            mIvCard.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // If encoding fails, the image stays empty and the error message is shown as a toast.
            UIUtils.showToast(e.getMessage());
        }
    }
}
