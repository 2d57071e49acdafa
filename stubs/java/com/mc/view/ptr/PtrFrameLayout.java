// Stand-in for the pull-to-refresh library's PtrFrameLayout: drag down at the top to refresh, drag up at the bottom to load more.
package com.mc.view.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mc.view.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {NONE, REFRESH, LOAD_MORE, BOTH}

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEIGHT_TO_REFRESH = 1.2f;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private final int mTouchSlop;
    private View mHeaderView;
    private View mFooterView;
    private PtrDefaultHandler2 mPtrHandler;
    private Mode mMode = Mode.BOTH;
    private byte mStatus = PTR_STATUS_INIT;
    /** The current pull or loading is a load more at the bottom. */
    private boolean mFromBottom;
    private boolean mDragging;
    private boolean mPreventForHorizontal;
    private boolean mDisableWhenHorizontalMove;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private int mLoadingMinTime;
    private long mLoadingStartTime;
    private ValueAnimator mAnimator;

    private final Runnable mPerformRefreshComplete = new Runnable() {
        @Override
        public void run() {
            if (mStatus != PTR_STATUS_LOADING) {
                return;
            }
            mStatus = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshComplete(PtrFrameLayout.this, true);
            }
            animateTo(0);
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only ptr_mode is read from XML in this stub; the library also reads attributes such as
        // ptr_resistance and ptr_ratio_of_header_height_to_refresh, which have no effect here, so
        // resistance and ratio stay at the fixed 1.7 and 1.2 below.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, com.garrevex.android.R.styleable.PtrFrameLayout);
        mMode = Mode.values()[a.getInt(com.garrevex.android.R.styleable.PtrFrameLayout_ptr_mode, Mode.BOTH.ordinal())];
        a.recycle();
    }

    public void setLoadingMinTime(int loadingMinTime) {
        mLoadingMinTime = loadingMinTime;
    }

    public void setHeaderView(View header) {
        mHeaderView = replaceEdgeView(mHeaderView, header);
    }

    public void setFooterView(View footer) {
        mFooterView = replaceEdgeView(mFooterView, footer);
    }

    private View replaceEdgeView(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(view);
        return view;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        mPtrHandler = handler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** How far the header must be pulled for a release to start refreshing. */
    public int getOffsetToRefresh() {
        return offsetToStart(mHeaderView);
    }

    int getOffsetToLoadMore() {
        return offsetToStart(mFooterView);
    }

    private int offsetToStart(View edge) {
        // The 60 dp floor belongs to this stub only; the library's refresh offset is the header
        // height times the ratio alone, so with a 40 px header at density 2 the stub needs 120 px
        // where the library needs 48.
        int min = (int) (60 * getResources().getDisplayMetrics().density);
        return Math.max(min, edge == null ? 0 : (int) (edge.getMeasuredHeight() * RATIO_OF_HEIGHT_TO_REFRESH));
    }

    /** True while the frame pulls or loads at the bottom (load more), false at the top (refresh). */
    boolean isFromBottom() {
        return mFromBottom;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /** Starts refreshing as if the header had been pulled; atOnce shows the header without animating it. */
    public void autoRefresh(boolean atOnce) {
        removeCallbacks(mPerformRefreshComplete);
        // Unlike the library, which does nothing on autoRefresh unless the frame is idle, this
        // stub acts in every state: during a refresh it calls onRefreshBegin again, and during a
        // load more it hides the footer and holds the header out before calling onRefreshBegin.
        if (mStatus == PTR_STATUS_LOADING) {
            if (mFromBottom) {
                setPos(0);
                mFromBottom = false;
                setPos(keepHeight());
            }
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshBegin(this);
            }
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mFromBottom) {
            setPos(0);
            mFromBottom = false;
        }
        prepare();
        startLoading(atOnce);
    }

    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        removeCallbacks(mPerformRefreshComplete);
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        if (delay > 0) {
            postDelayed(mPerformRefreshComplete, delay);
        } else {
            mPerformRefreshComplete.run();
        }
    }

    /**
     * The library can also take the header and content from the inflated children; this stub knows
     * a header or footer only through the setters, so an XML header child would be taken here as
     * the content.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        View content = getContent();
        int width = content == null ? 0 : content.getMeasuredWidth();
        int height = content == null ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mStatus == PTR_STATUS_LOADING && (mAnimator == null || !mAnimator.isRunning())) {
            setPos(keepHeight());
        }
        layoutChildren();
    }

    /** How far the header or footer stays pulled out while loading: its height. */
    private int keepHeight() {
        View edge = mFromBottom ? mFooterView : mHeaderView;
        return edge == null ? 0 : edge.getMeasuredHeight();
    }

    private void layoutChildren() {
        int offset = mFromBottom ? -mIndicator.getCurrentPosY() : mIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContent();
        if (!isEnabled() || content == null || mPtrHandler == null || mMode == Mode.NONE) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                mPreventForHorizontal = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == PTR_STATUS_LOADING) {
                    break;
                }
                float dx = Math.abs(e.getX() - mDownX);
                float dy = e.getY() - mDownY;
                if (!mDragging && mDisableWhenHorizontalMove && dx > mTouchSlop && dx > Math.abs(dy)) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    break;
                }
                if (!mDragging) {
                    if (Math.abs(dy) < mTouchSlop) {
                        break;
                    }
                    boolean refresh = dy > 0 && mMode != Mode.LOAD_MORE && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
                    boolean loadMore = dy < 0 && mMode != Mode.REFRESH && mPtrHandler.checkCanDoLoadMore(this, content, mFooterView);
                    if (!refresh && !loadMore) {
                        break;
                    }
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    if (mIndicator.getCurrentPosY() > 0 && mFromBottom != loadMore) {
                        setPos(0);
                    }
                    mFromBottom = loadMore;
                    mDragging = true;
                    mDragStartY = mDownY - (mFromBottom ? -1 : 1) * mIndicator.getCurrentPosY() * RESISTANCE;
                    sendEvent(e, MotionEvent.ACTION_CANCEL);
                }
                int pos = (int) ((mFromBottom ? mDragStartY - e.getY() : e.getY() - mDragStartY) / RESISTANCE);
                if (pos <= 0) {
                    mDragging = false;
                    setPos(0);
                    mDownY = e.getY();
                    sendEvent(e, MotionEvent.ACTION_DOWN);
                } else {
                    prepare();
                    setPos(pos);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void sendEvent(MotionEvent e, int action) {
        MotionEvent event = MotionEvent.obtain(e);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    private void onRelease() {
        int offset = mFromBottom ? getOffsetToLoadMore() : getOffsetToRefresh();
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.getCurrentPosY() >= offset) {
            startLoading(false);
        } else {
            animateTo(0);
        }
    }

    private void prepare() {
        if (mStatus == PTR_STATUS_INIT || mStatus == PTR_STATUS_COMPLETE) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
    }

    private void startLoading(boolean atOnce) {
        mStatus = PTR_STATUS_LOADING;
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        int keep = keepHeight();
        if (atOnce) {
            setPos(keep);
        } else {
            animateTo(keep);
        }
        if (mPtrHandler != null) {
            if (mFromBottom) {
                mPtrHandler.onLoadMoreBegin(this);
            } else {
                mPtrHandler.onRefreshBegin(this);
            }
        }
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mIndicator.getCurrentPosY() == target) {
            setPos(target);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mIndicator.getCurrentPosY(), target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPos((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setPos(int pos) {
        if (pos != mIndicator.getCurrentPosY()) {
            mIndicator.setCurrentPos(pos);
            layoutChildren();
            invalidate();
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIPositionChange(this, mDragging, mStatus, mIndicator);
            }
        }
        if (pos == 0 && !mDragging && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }
}
