/*
 * Lets the user close the activity by dragging the page right from the screen's left edge. In
 * onPostCreate, the window's content view is moved into a SwipeBackLayout, and that layout's
 * ViewDragHelper moves the page. When the finger lifts, the page either settles back to the left
 * or slides off to the right. Once the slide-off finishes, the activity is finished.
 */
package com.valradex.aloha.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：从屏幕左边缘向右拖动页面，超过三分之一宽度或快速滑动时关闭页面
 */
public class AlohaActivityHelper extends BaseActivityHelper {

    /** getSwipebackFlag() 的取值：从左边缘滑动 */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Supplies the flag that onPostCreate passes to the layout; only its EDGE_LEFT bit turns on
     * edge tracking.
     */
    public interface EnableSwipeback {
        boolean canSwipeback();

        int getSwipebackFlag();
    }

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The first child of the decor view is taken out and re-added inside the drag layout at
        // index 0, so the whole page moves as one view.
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mSwipeBackLayout = new SwipeBackLayout(mActivity, mActivity.getSwipebackFlag());
        mSwipeBackLayout.addView(content);
        decor.addView(mSwipeBackLayout, 0);
    }

    @Override
    public void onDestroy() {
        mSwipeBackLayout = null;
        super.onDestroy();
    }

    private class SwipeBackLayout extends FrameLayout {

        private final ViewDragHelper mDragHelper;
        private boolean mFinishing;

        SwipeBackLayout(Context context, int edgeFlags) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Only a touch that starts on the tracked left edge captures the page. Once a
                    // finish has been decided, new captures are refused.
                    return !mFinishing && mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // Finishes on a fast rightward fling or past a third of the width. For
                    // example, with a width of 1080 a release at left 400 finishes, but a release
                    // at 300 snaps back.
                    mFinishing = xvel > mDragHelper.getMinVelocity() || child.getLeft() > getWidth() / 3;
                    mDragHelper.settleCapturedViewAt(mFinishing ? getWidth() : 0, 0);
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Waiting for STATE_IDLE lets the slide-off animation end before finish()
                    // runs. The null check covers a helper that onDestroy has already unbound.
                    if (state == ViewDragHelper.STATE_IDLE && mFinishing && mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
            // If edgeFlags lacks the left bit, tracking is 0 and tryCaptureView never succeeds, so
            // swipe-back is off.
            mDragHelper.setEdgeTrackingEnabled(edgeFlags & EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to this layout once the drag has
            // captured it.
            return true;
        }

        @Override
        public void computeScroll() {
            // Each frame advances the settle animation and schedules the next frame until it
            // stops.
            if (mDragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
