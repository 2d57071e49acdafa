/*
 * Loads the layout animation resource that makes the items of a grid come in from the bottom,
 * returned as a controller to set on a ViewGroup.
 */
package com.garrevex.android.util;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.garrevex.android.R;

/**
 * 本地动画
 */
public class LocalAnimationUtils {
    /**
     * <br>功能简述:加载动画
     * <br>功能详细描述:传入上下文，加载动画，并得到一个动画控制器
     *
     * @param ctx
     * @return
     */
    public static LayoutAnimationController loadAnimFromBottom(Context ctx) {
        return AnimationUtils.loadLayoutAnimation(ctx, R.anim.grid_layout_animation_from_bottom);
    }
}
