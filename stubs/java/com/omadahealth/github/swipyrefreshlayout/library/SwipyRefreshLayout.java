package com.omadahealth.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for Swipy's SwipyRefreshLayout (the served swipy classes need support-v4 classes that
 * nothing serves): a layout around a scrolling view that refreshes when the view, already at its top or
 * bottom, is pulled on past that edge by 64dp. It then shows a spinner at that edge and tells the
 * listener which edge, until setRefreshing(false).
 */
public class SwipyRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mStartY;
    /** The edge being pulled, or null while no pull runs. */
    private SwipyRefreshLayoutDirection mPull;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing && mSpinner.getParent() == null) {
            // Added after the content, so that it shows above it.
            addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return isEnabled() && !mRefreshing;
    }

    /** Follows a pull; true while one runs. */
    private boolean track(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) return false;
        float dy = ev.getY() - mStartY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPull = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == null) {
                    View content = content();
                    if (dy > mTouchSlop && (content == null || !content.canScrollVertically(-1))) {
                        mPull = SwipyRefreshLayoutDirection.TOP;
                    } else if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                        mPull = SwipyRefreshLayoutDirection.BOTTOM;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                SwipyRefreshLayoutDirection pull = mPull;
                mPull = null;
                if (pull != null && (pull == SwipyRefreshLayoutDirection.TOP ? dy : -dy) >= mTriggerDistance) {
                    refresh(pull);
                    return true;
                }
                return pull != null;
            case MotionEvent.ACTION_CANCEL:
                mPull = null;
                break;
        }
        return mPull != null;
    }

    private void refresh(SwipyRefreshLayoutDirection direction) {
        setRefreshing(true);
        ((LayoutParams) mSpinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (direction == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
        mSpinner.requestLayout();
        if (mListener != null) mListener.onRefresh(direction);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mSpinner) return getChildAt(i);
        }
        return null;
    }
}
