package com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuesao.yuesao58.R;

/**
 * Pull-to-refresh layout hosting a header view (child 0) and a single content
 * view (child 1). A thin progress strip is drawn along the top edge.
 */
public class SwipeRefreshLayout extends ViewGroup {
    private static final String TAG = SwipeRefreshLayout.class.getSimpleName();


    /**
     * Index 0 of this array is read in the constructor as android:enabled.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.enabled
    };

    // The content view.
    private View contentView;

    // The distance the user has to pull for the refreshing to trigger.
    private float triggerOffset = -1;

    // The minimum distance for a swipe.
    private int touchSlop;

    // The last touch event's Y position
    private float lastMotionY;

    // The initial touch event's Y position
    private float initialDownY;

    // Cache the default animation duration
    private int animationDuration;

    // The ID of the active pointer.
    private int activePointerId = -1;

    // The spinner drawer.
    private CircleProgress spinnerDrawer;

    // Whether the user is dragging the content down.
    private boolean isBeingDragged;

    // Height of the progress strip drawn at the top.
    private int overlayHeight;

    // The current top of the content view.
    int currentOffset;

    // If the refresh is in progress.
    private boolean refreshing;

    // Used for the accelerating interpolator.
    private final AccelerateInterpolator accelerateInterpolator;

    // The start percentage for swipe gesture.
    private float startPercentage = 0;

    // The current percentage for swipe gesture.
    float triggerPercentage = 0;

    // Determines if the spinner should draw itself in the layout.
    private boolean drawingEnabled = true;

    // Used for the decelerating interpolator.
    private final DecelerateInterpolator decelerateInterpolator;

    // The from transformation parameter.
    private int fromOffset;

    // The initial offset for the refresh.
    private int initialOffset;

    // The header view.
    private View headerView;

    // Listeners
    private OnRefreshListener refreshListener;
    private SwipeCallback pullListener;

    // Set while the content animates back; touches are ignored until the next down event.
    private boolean isResetting;

    // Whether releasing now triggers a refresh.
    private boolean shouldRefresh;

    /**
     * True only after initHeaderView has inflated the default header. headerImage, headerText and
     * headerProgress are set only there, so every use of them checks this flag.
     */
    private boolean hasHeader = false;
    private ImageView headerImage;


    /**
     * Simple constructor to use when creating a SwipeRefreshLayout from code.
     *
     * @param context The context to create the {@link ViewGroup}.
     */
    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating SwipeRefreshLayout from XML.
     *
     * @param context The context to create the {@link ViewGroup}.
     * @param attrs   The attributes for the xml element.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // The progress strip is drawn in draw().
        setWillNotDraw(false);
        spinnerDrawer = new CircleProgress(this);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Height of the progress strip.
        overlayHeight = (int) (4 * metrics.density);

        // Interpolators.
        decelerateInterpolator = new DecelerateInterpolator(2f);
        accelerateInterpolator = new AccelerateInterpolator(1.5f);

        // Setup attributes.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 matches ATTRS. When the attribute is absent, the layout is enabled.
        setEnabled(typedArray.getBoolean(0, true));
        typedArray.recycle();
    }

    private ProgressBar headerProgress;
    private TextView headerText;

    private TextView headerSubText;

    /**
     * 初始化顶部下拉刷新View
     */
    private void initHeaderView(Context context) {
        // Inflated with no parent; addView supplies the layout params. Index 0 keeps the content
        // view at index 1, which layout and measure rely on.
        headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerSubText = (TextView) headerView.findViewById(R.id.pull_to_refresh_sub_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        addView(headerView, 0);

        // Turns the arrow half a turn about its centre in 150 ms. Fill-after keeps it flipped
        // until clearAnimation is called.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setDuration(150);
        flipAnimation.setFillAfter(true);
        hasHeader = true;
    }

	private Animation flipAnimation;

	/**
	 * Null or empty text leaves the current sub text. Nothing happens until the default header has
	 * been inflated.
	 */
	public void setRefreshSubText (String text)
	{
		if ((headerSubText != null) && (!TextUtils.isEmpty(text))) {
			this.headerSubText.setText(text);
		}
	}

    public void setHeadView(View view) {
        if (view != null) {
            headerView = view;
            // An existing header is removed only when two children are present. With only the
            // content present, the new view is simply inserted before it.
            if (getChildCount() == 2) {
                removeViewAt(0);
            }
            addView(headerView, 0);
            requestLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops posts left over from a previous attachment, so a stale reset or refresh animation
        // does not start.
        removeCallbacks(resetPositionRunnable);
        removeCallbacks(refreshStartRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshStartRunnable);
        removeCallbacks(resetPositionRunnable);
    }

    /**
     * @param listener The listener to notify when a swipe gesture is completed.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnPullListener(SwipeCallback listener) {
        this.pullListener = listener;
    }

    /**
     * Sets the trigger percentage of the progress indicator.
     *
     * @param percentage          The percentage of the completion of the circular progress indicator.
     */
    private void setTriggerPercentage(float percentage) {
        // Zero clears the stored percentage without touching the spinner radius. Any other value
        // updates both.
        if (percentage == 0f) {
            triggerPercentage = 0;
        } else {
            triggerPercentage = percentage;
            spinnerDrawer.setRadius(percentage);
        }
    }

    /**
     * Notify the widget that a refreshing state has changed. Call this when your
     * refresh
     * operation has completed and it is time to return to the idle state.
     *
     * @param refreshing Set this to true to show the refreshing indicator.
     */
    public void setRefreshing(boolean refreshing) {
        // Setting the current value again does nothing. Turning refresh off moves both views back up
        // until the content's top is 0, from the headerHeight depth where a pulled refresh rests.
        if (this.refreshing != refreshing) {
            ensureTarget();
            setTriggerPercentage(0f);

            this.refreshing = refreshing;

            if (this.refreshing) {
                spinnerDrawer.start();
            } else {
                setTargetOffsetTopAndBottom(-contentView.getTop());
                spinnerDrawer.stop();
            }
        }
    }


    /**
     * Makes sure the header and content views are known; adds the default
     * header when only the content view is present.
     */
    private void ensureTarget() {
        // With only the content child present, the default header is inserted at index 0, which
        // shifts the content to index 1.
        if (getChildCount() == 1) {
            initHeaderView(getContext());
        }
        if (contentView == null) {
            if (getChildCount() > 2 && !isInEditMode()) {
                throw new IllegalStateException("SwipeRefreshLayout can host max two direct child");
            }
            contentView = getChildAt(1);
            // Recorded on the first call only; the offset animation returns the content to this
            // top.
            initialOffset = contentView.getTop() + getPaddingTop();
        }

        if (headerView == null) {
            headerView = getChildAt(0);
        }

        // Don't bother getting the parent height if the parent hasn't been laid
        // out yet.
        if (triggerOffset == -1 && getParent() != null && ((View) getParent()).getHeight() > 0) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The trigger distance is the measured header height. It stays -1 until the parent has
            // a non-zero height.
            triggerOffset = headerHeight;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // The strip is drawn after the children, so it overlays the top of the content.
        super.draw(canvas);
        if (drawingEnabled) {
            spinnerDrawer.draw(canvas);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        spinnerDrawer.setBounds(0, 0, width, overlayHeight);

        if (getChildCount() == 0) {
            return;
        }

        // onMeasure inserts the default header when there is a single child, so by layout time
        // index 1 is the content.
        final View child = getChildAt(1);
        // Layout the view.
        final int childLeft = getPaddingLeft();
        final int childTop = currentOffset + getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();


        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // The header sits directly above the content's top edge, so it moves with currentOffset.
        headerView.layout(childLeft, childTop - headerView.getMeasuredHeight(), childLeft + childWidth, childTop);

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This layout takes its own size from the default measure, and the children are measured
        // against that size afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 1) {
            initHeaderView(getContext());
        }
        if (getChildCount() > 2 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host max two direct child");
        } else if (getChildCount() > 1) {

            if (headerView == null) {
                headerView = getChildAt(0);
            }
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            // Used as the trigger distance and as the content's resting top while refreshing.
            headerHeight = headerView.getMeasuredHeight();

            final View child = getChildAt(1);
            // The content is measured exactly to the inner area, so it fills the layout whatever
            // its own layout params say.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    private boolean canChildScrollUp() {
        // Below API 14, a list counts as scrolled when its first item is off-screen or above the
        // padding, and an empty list never counts. Other views count as scrolled when scrollY > 0.
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        ensureTarget();

        final int action = MotionEventCompat.getActionMasked(ev);
        // isResetting is cleared only here and in onTouchEvent, by a new down event. An animation
        // that is still running does not block a fresh gesture.
        if (action == MotionEvent.ACTION_DOWN && isResetting) {
            isResetting = false;
        }

        // While the child can still scroll toward its top, the whole gesture goes to the child.
        if (!isEnabled() || isResetting || canChildScrollUp()) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = lastMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                setTriggerPercentage(0f);

                pullToRefreshState = false;
                releaseToRefreshState = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float yDiff = y - initialDownY;
                // Only downward travel beyond the touch slop from the initial down starts a drag;
                // upward movement never does.
                if (yDiff > touchSlop) {
                    lastMotionY = y;
                    isBeingDragged = true;
                }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                setTriggerPercentage(0f);
                activePointerId = -1;
                break;
        }

        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return isBeingDragged;
    }

    /**
     * The empty body ignores children's requests, so this layout can still intercept after a child
     * asks it not to.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(final boolean b) {

    }

    /**
     * 箭头方向状态（true为向下，false为向上）
     */
    private boolean pullToRefreshState = false;
    /**
     * Each state flag makes its text and arrow change happen once per threshold crossing, not on
     * every move.
     */
    private boolean releaseToRefreshState = false;
    private int headerHeight = 0;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN && isResetting) {
            isResetting = false;
        }

        if (!isEnabled() || isResetting || canChildScrollUp()) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = lastMotionY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                shouldRefresh = false;
                setTriggerPercentage(0f);

                pullToRefreshState = false;
                releaseToRefreshState = false;
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                lastMotionY = MotionEventCompat.getY(event, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = y - initialDownY;
                if (!isBeingDragged && yDiff > touchSlop) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // Uses half the finger travel, the same damping as the offset. With a 100 px
                    // header, release refreshes only after more than 200 px of travel.
                    if ((yDiff / 2) > triggerOffset) {
                        shouldRefresh = true;
                    } else {
                        shouldRefresh = false;
                    }
                    // The percentage of the refreshing progress.
                    final float original = yDiff / triggerOffset;
                    final float triggerPercentage = original > 1 ? 1 : original;

                    // Set the progress as a percentage.
                    setTriggerPercentage(accelerateInterpolator.getInterpolation(triggerPercentage));

                    // The damped offset.
                    final int offset = (int) (yDiff / 2);
                    // Clamp so the content never moves above its start.
                    final int currentOffset = contentView.getTop();
                    int targetY = offset;
                    if (targetY < 0) {
                        targetY = 0;
                    }

                    if (hasHeader) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerProgress.setVisibility(View.GONE);
                    }

                    // Compares the content's top before this move is applied, so the label lags by
                    // one move event.
                    if (currentOffset > triggerOffset) {
                        if (!releaseToRefreshState && !refreshing) {

                            pullToRefreshState = false;

                            if (hasHeader) {
                                headerImage.startAnimation(flipAnimation);
                                headerText.setText(getResources().getString(R.string.loosen_to_refresh));
                            }

                        }
                        releaseToRefreshState = true;
                    } else {
                        if (!pullToRefreshState && !refreshing) {
                            releaseToRefreshState = false;
	                        if (hasHeader) {
                                headerImage.clearAnimation();
                                headerText.setText(getResources().getString(R.string.pull_to_refresh));
                            }
                        }

                        pullToRefreshState = true;
                    }


                    // Moving by the difference makes the content's top equal targetY; the header
                    // follows.
                    setTargetOffsetTopAndBottom(targetY - currentOffset);

                    if (lastMotionY > y && contentView.getTop() == getPaddingTop()) {
                        // If the user puts the view back at the top, we
                        // don't need to. This shouldn't be considered
                        // cancelling the gesture as the user can restart from the top.
	                    removeCallbacks(resetPositionRunnable);
                    }
                    lastMotionY = y;
                }
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the threshold, the header switches to the progress view and refreshing
                // starts. The start animation then runs at once, and while refreshing it pins the
                // content headerHeight below the top.
                if (shouldRefresh) {
	                removeCallbacks(resetPositionRunnable);
                    if (hasHeader) {
                        headerImage.clearAnimation();
                        headerImage.setVisibility(View.GONE);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(getResources().getString(R.string.refreshing));
                    }
                    setRefreshing(true);
                    refreshStartRunnable.run();
                } else {
	                removeCallbacks(resetPositionRunnable);
	                // Posted rather than run, so the reset starts after this event finishes. The
	                // earlier removal keeps only one reset queued.
	                post(resetPositionRunnable);
                }
                isBeingDragged = false;
                setTriggerPercentage(0f);
                activePointerId = -1;
                // Up and cancel return false; every other handled action returns true so that
                // later events keep arriving.
                return false;
        }

        return true;
    }

    /**
     * Moves the content and header views and records the new content top.
     *
     * @param offset The amount to move the views by, in pixels.
     */
    private void setTargetOffsetTopAndBottom(final int offset) {
        // Both views always move together, so the header stays attached to the content.
        // currentOffset mirrors the content top for onLayout.
        contentView.offsetTopAndBottom(offset);
        headerView.offsetTopAndBottom(offset);
        currentOffset = contentView.getTop();
    }

    private void onSecondaryPointerUp(final MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new active
            // pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(event, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }


    // Cancel the refresh gesture and animate everything back to its original state.
    private final Runnable resetPositionRunnable = new Runnable() {
        public void run() {
            // Touches are ignored from here until the next down event.
            isResetting = true;
            if (spinnerDrawer != null) {
                // Animate the trigger percentage while resetting.
                startPercentage = triggerPercentage;
                percentageAnimation.setDuration(animationDuration);
                percentageAnimation.setAnimationListener(percentageResetListener);
                percentageAnimation.reset();
                percentageAnimation.setInterpolator(decelerateInterpolator);
                startAnimation(percentageAnimation);
            }

            fromOffset = currentOffset + getPaddingTop();
            offsetAnimation.reset();
            offsetAnimation.setDuration(animationDuration);
            offsetAnimation.setAnimationListener(offsetResetListener);
            offsetAnimation.setInterpolator(decelerateInterpolator);
            contentView.startAnimation(offsetAnimation);
        }
    };

    private final Runnable refreshStartRunnable = new Runnable() {
        @Override
        public void run() {
            isResetting = true;

            fromOffset = currentOffset + getPaddingTop();
            offsetAnimation.reset();
            offsetAnimation.setDuration(animationDuration);
            offsetAnimation.setAnimationListener(offsetResetListener);
            offsetAnimation.setInterpolator(decelerateInterpolator);
            contentView.startAnimation(offsetAnimation);
        }
    };

    private final Animation offsetAnimation = new Animation() {
        @Override
        public void applyTransformation(final float interpolatedTime, final Transformation t) {
            int targetTop;
            int offset;
            // When the start already equals initialOffset, the target becomes 0. Otherwise the top
            // moves linearly, for example from 300 to 0 it is at 150 when interpolatedTime is 0.5.
            final boolean useDefaultFrom = fromOffset != initialOffset;
            int from = fromOffset;
            int to = initialOffset;
            targetTop = useDefaultFrom ? (from + (int) ((to - from) * interpolatedTime)) : 0;
            offset = targetTop - contentView.getTop();

            final int currentTop = contentView.getTop();
            // Keeps the content's top from going above 0.
            if (offset + currentTop < 0) {
                offset = 0 - currentTop;
            }
            // While refreshing, every frame pins the content at headerHeight and the header at 0,
            // so the header stays fully shown and the interpolation is ignored.
            if (refreshing) {
                contentView.setTop(headerHeight);
                headerView.setTop(0);
                currentOffset = contentView.getTop();
            } else {
                setTargetOffsetTopAndBottom(offset);
            }
        }
    };

    /**
     * Animates the trigger percentage of the progress indicator back to zero.
     */
    private Animation percentageAnimation = new Animation() {
        @Override
        public void applyTransformation(final float interpolatedTime, final Transformation t) {
            final float targetPercentage = 0; // target percentage
            final float startPercentage = SwipeRefreshLayout.this.startPercentage;
            // Moves linearly from startPercentage to 0 after the decelerate interpolator; for
            // example, 0.8 becomes 0.4 halfway.
            final float newPercentage = startPercentage + ((targetPercentage - startPercentage) * interpolatedTime);
            spinnerDrawer.setRadius(newPercentage);
        }
    };

    // Listen to animation changes for positioning.
    private class BaseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
    }

    /**
     * Resets the trigger percentage once the percentage animation has ended.
     */
    private final Animation.AnimationListener percentageResetListener = new BaseAnimationListener() {
        @Override
        public void onAnimationEnd(final Animation animation) {
            triggerPercentage = 0;
        }
    };

    // Resets the offset once the offset animation has ended.
    private final Animation.AnimationListener offsetResetListener = new BaseAnimationListener() {
        @Override
        public void onAnimationEnd(final Animation animation) {
            currentOffset = 0;
        }
    };

    /**
     * Listener for refresh events of this layout.
     */
    public interface OnRefreshListener {
    }
}
