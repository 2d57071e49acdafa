/*
 * A centered, full-width dialog that offers two choices, gallery or camera, and reports the tap to
 * a SelectPictureListener after closing itself. beforeInitView sets the layout. ButterKnife binds
 * the two TextViews in initView, and initListener then attaches this dialog as their click
 * handler, so it needs that binding to have run first.
 */
package com.garrevex.android.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrevex.android.R;

import io.ganguo.library.ui.extend.BaseDialog;

public class SelectPictureDialog extends BaseDialog implements View.OnClickListener {

    @Bind(R.id.dialog_pick_picture)
    TextView dialog_pick_picture;
    @Bind(R.id.dialog_pick_camera)
    TextView dialog_pick_camera;
    /**
     * Optional; while it is null, a tap on either choice still closes the dialog but notifies no
     * one.
     */
    private SelectPictureListener selectPictureListener;

    public void setSelectPictureListener(SelectPictureListener selectPictureListener) {
        this.selectPictureListener = selectPictureListener;
    }

    public interface SelectPictureListener {
        void pickCamera();

        void pickGallery();
    }

    public SelectPictureDialog(Context context) {
        super(context);
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.dialog_select_picture);
        // Uses the screen width in pixels, so on a 1080-pixel-wide display the dialog is 1080
        // pixels wide.
        setSizeWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        setLocation(Gravity.CENTER);
        setAnim(R.style.lionDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        dialog_pick_camera.setOnClickListener(this);
        dialog_pick_picture.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling the listener, so the callback runs with the dialog
        // already closing; any other view id does nothing.
        switch (v.getId()) {
            case R.id.dialog_pick_picture:
                dismiss();
                if (selectPictureListener != null) {
                    selectPictureListener.pickGallery();
                }
                break;
            case R.id.dialog_pick_camera:
                dismiss();
                if (selectPictureListener != null) {
                    selectPictureListener.pickCamera();
                }
                break;
        }
    }
}
