// Stand-in for the LQRRecyclerView library: a RecyclerView with a list or grid layout (or the layout manager its XML names), dividers and load more at the end of the list.
package com.mikes.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LayoutAnimationController;

public class LQRRecyclerView extends RecyclerView {
    private int mColumn = 1;
    private int mDividerColor;
    private int mDividerSize;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingMore;
    private LoadingListener mLoadingListener;
    private final Paint mDividerPaint = new Paint();

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its own XML attributes for column count and divider size
        // and colour, this stub reads none of them; setColumn, setDividerSize and setDividerColor
        // must be called in code, then notifyViewChanged.
        super(context, attrs);
        setItemAnimator(null);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, mColumn > 1 ? mDividerSize : 0, mDividerSize);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                if (mDividerSize <= 0) {
                    return;
                }
                mDividerPaint.setColor(mDividerColor);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (mColumn > 1 ? mDividerSize : 0), child.getBottom() + mDividerSize, mDividerPaint);
                    if (mColumn > 1) {
                        c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize, child.getBottom(), mDividerPaint);
                    }
                }
            }
        });
        if (getLayoutManager() == null) {
            notifyViewChanged();
        }
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerSize(int size) {
        mDividerSize = size;
    }

    /** Applies the column count and divider set before. */
    public void notifyViewChanged() {
        setLayoutManager(mColumn > 1 ? new GridLayoutManager(getContext(), mColumn) : new LinearLayoutManager(getContext()));
        invalidateItemDecorations();
    }

    public void openItemAnimator() {
        setItemAnimator(new DefaultItemAnimator());
    }

    public void moveToPosition(int position) {
        if (position >= 0) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    public void smoothMoveToPosition(int position) {
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }

    public void runLayoutAnimation(LayoutAnimationController controller) {
        setLayoutAnimation(controller);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        scheduleLayoutAnimation();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mLoadingMore
                || getAdapter() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (getAdapter().getItemCount() > 0 && last >= getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onLoadMore();
    }
}
