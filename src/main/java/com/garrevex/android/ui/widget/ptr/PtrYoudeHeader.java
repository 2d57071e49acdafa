/*
 * Refresh header view that inflates its own layout and follows the pull-to-refresh callbacks.
 * While the user pulls, it shows a numbered frame image picked from the pull distance. While
 * refreshing, it swaps in a looping progress animation, and it shows completion text once a
 * refresh succeeds. resetView restores the pull-down state and runs both at construction and on
 * reset. startAnim and stopAnim cast the progress image's background to AnimationDrawable, which
 * initViews sets.
 */
package com.garrevex.android.ui.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.view.ptr.PtrFrameLayout;
import com.mc.view.ptr.PtrUIHandler;
import com.mc.view.ptr.indicator.PtrIndicator;
import com.garrevex.android.R;

class PtrYoudeHeader extends FrameLayout implements PtrUIHandler {

    private ImageView iv_refresh_anim;      // 帧动画
    private ImageView iv_refresh_progress;  // 循环刷新动画
    private TextView tv_pull_to_load_text;  // 文字
    private LinearLayout lv_refresh_tips;   // 刷新提示

    public PtrYoudeHeader(Context context) {
        super(context);
        initViews(null);
    }

    public PtrYoudeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PtrYoudeHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this FrameLayout, and the
        // returned view is this layout itself.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_city_refresh_header, this);
        iv_refresh_anim = (ImageView) header.findViewById(R.id.iv_refresh_anim);
        tv_pull_to_load_text = (TextView) header.findViewById(R.id.tv_pull_to_load_text);
        iv_refresh_progress = (ImageView) header.findViewById(R.id.iv_refresh_progress);
        lv_refresh_tips = (LinearLayout) header.findViewById(R.id.lv_refresh_tips);

        // Must come before resetView, because resetView calls stopAnim, which reads and casts this
        // background.
        iv_refresh_progress.setBackgroundResource(R.drawable.city_loading);
        resetView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Stops the progress animation first, then shows the frame image at its first frame with the
     * pull-down text.
     */
    private void resetView() {
        stopAnim();
        iv_refresh_progress.setVisibility(GONE);
        lv_refresh_tips.setVisibility(VISIBLE);
        iv_refresh_anim.setVisibility(VISIBLE);
        iv_refresh_anim.setImageResource(R.drawable.animated_1);
        tv_pull_to_load_text.setText(getResources().getString(R.string.coolrefreshview_pull_down_to_refresh));
    }

    private void startAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_refresh_progress.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stopAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_refresh_progress.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        iv_refresh_progress.setVisibility(GONE);
        lv_refresh_tips.setVisibility(VISIBLE);
        iv_refresh_anim.setVisibility(VISIBLE);
        iv_refresh_anim.setImageResource(R.drawable.animated_1);
        tv_pull_to_load_text.setText(getResources().getString(R.string.coolrefreshview_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tv_pull_to_load_text.setText(getResources().getString(R.string.coolrefreshview_refreshing));
        iv_refresh_anim.setVisibility(GONE);
        iv_refresh_progress.setVisibility(VISIBLE);
        lv_refresh_tips.setVisibility(GONE);
        startAnim();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSucced) {
        // On a failed refresh it returns early, so the refreshing text and running animation stay
        // until onUIReset.
        if (!isSucced) return;
        tv_pull_to_load_text.setText(getResources().getString(R.string.coolrefreshview_complete));
        iv_refresh_anim.setVisibility(GONE);
        iv_refresh_progress.setVisibility(GONE);
        lv_refresh_tips.setVisibility(VISIBLE);
        stopAnim();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // When currentPos exactly equals the refresh offset, neither branch below runs, so the
        // image and text keep their last state.
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // 当前动画帧序号
        int curAnimPos = currentPos / (mOffsetToRefresh / 27);

        // 未触发刷新
        if (currentPos < mOffsetToRefresh) {
            // 未触发刷新 播放帧进度动画
            if (curAnimPos <= 27) {
                // The frame index is currentPos divided by one 27th of the offset, with integer
                // division. With offset 270 the step is 10, so a pull of 135 picks the drawable
                // named animated_13, looked up by name among the app's drawables.
                int resId = getResources().getIdentifier("animated_" + curAnimPos, "drawable",
                        getContext().getPackageName());
                iv_refresh_anim.setImageResource(resId);
            } else {
                // Integer division can push the index past 27 below the threshold. With offset 290
                // the step is 10, and a pull of 289 gives 28, so the last frame is used instead.
                iv_refresh_anim.setImageResource(R.drawable.animated_27);
            }
            // 显示下拉刷新提示
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // Restores the pull-down text only while the finger is down in the prepare status,
                // for example after pulling back above the threshold.
                tv_pull_to_load_text.setVisibility(VISIBLE);
                tv_pull_to_load_text.setText(getResources().getString(R.string.coolrefreshview_pull_down_to_refresh));
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // 松开刷新
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // Runs only on the move that crosses the threshold while touching in the prepare
                // status, so the text is set once per crossing.
                tv_pull_to_load_text.setVisibility(VISIBLE);
                tv_pull_to_load_text.setText(R.string.coolrefreshview_release_to_refresh);
            }
        }
    }

}
