/*
 * Draws a logo loading indicator. A plain logo bitmap is drawn first, then a highlighted copy is
 * revealed from the bottom up in proportion to progress, with a 1 px circle drawn round the
 * outside. ObjectAnimators drive the progress property through setProgress, which maps input
 * values onto an offset range. An init animation brings the bar to a resting level. A loaded
 * animation then runs to full, waiting for the init animation to finish if needed, and fades the
 * view out. reloadAnim cancels both animations and starts over.
 */
package com.ralsario.app.yuesao.android.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.valradex.aloha.framework.util.BitmapUtil;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;

public class RalsarioLogoProgressBar extends View {

    private static final int DEFAULT_LOADED_PROGRESS = 65;
    private float progress = 0;
    /**
     * Divisor for the fill height; stored progress is at most endProgress (100), so at most
     * 100/120 of the height is ever filled.
     */
    private float maxProgress = 120;
    /**
     * Offset added by setProgress: an input of 0 gives a stored progress of 21, and an input of
     * 100 gives 101, which is clamped to endProgress.
     */
    private float startProgress = 21;
    private int endProgress = 100;
    private Paint paint;
    private Bitmap mNormalBmp;
    private Bitmap mFillBmp;
    private ObjectAnimator mLoadedAnimator;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        int width = getWidth();
        int height = getHeight();

        // Both bitmaps are loaded once, at the size of the first draw, and are not reloaded if the
        // view is later resized.
        if (mNormalBmp == null) mNormalBmp = BitmapUtil.res2Bmp(R.mipmap.loading_ic_bg, width, height);
        if (mFillBmp == null) mFillBmp = BitmapUtil.res2Bmp(R.mipmap.loading_ic_hover, width, height);



        canvas.drawBitmap(mNormalBmp, 0, 0, paint);
        // Example: height 120 and progress 60 give bottom = 120 - 1 * 60 = 60, so the fill bitmap
        // covers the lower half.
        int bottom = (int) (height - height / maxProgress * progress);
        Rect rect = new Rect(0, bottom, width, height);
        canvas.drawBitmap(mFillBmp, rect, rect, paint);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(getResources().getColor(com.lzy.imagepicker.R.color.divider_default_color));
        int radius = getWidth() / 2;
        paint.setStrokeWidth(1);

        // Radius minus 0.5 keeps the 1 px stroke inside the view; the circle assumes the view is
        // square.
        canvas.drawCircle(radius, radius, radius - 0.5f, paint);

        // Once full and fully faded, the view removes itself from layout.
        if (progress >= 100 && getAlpha() <= 0) {
            setVisibility(GONE);
        }


    }

    public RalsarioLogoProgressBar(Context context) {
        this(context, null);
    }


    public RalsarioLogoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RalsarioLogoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }


    public void startDismiss() {
        final ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(ALPHA, 0.0f));
        alphaObjectAnimator.setDuration(100);
        alphaObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaObjectAnimator.start();
    }

    public synchronized float getProgress() {
        return progress;
    }

    public synchronized void setProgress(float newProgress) { //新的进度，取值0到100
        // Animators pass their animated value in here, so the stored value differs from it: an
        // input of 65 is stored as 21 + 80 * 65 / 100 = 73.
        progress =(startProgress+ 80f*newProgress/100f);
        if (progress > endProgress) {
            progress = endProgress;
        }
        postInvalidate();
    }

    public void setProgressWithAnimation(int newProgress) {
        setProgressWithAnimation(newProgress, 1000);
    }

    public void setProgressWithAnimation(int newProgress, int duration) {
        LogUtil.i("RalsarioLogoProgressBar", "setProgressWithAnimation = " + newProgress);
        // Always restarts at input 0, which is stored as 21, and runs to the given value, by
        // default over 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, newProgress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private ObjectAnimator mInitAnimator;
    public void startInitAnimation(int duration) {
        // Compares the stored value with 65; after an init animation the stored value is 73, so
        // calling this again returns at once.
        if (progress > DEFAULT_LOADED_PROGRESS) {//说明初始化动画已经完成了。
            return;
        }

        mInitAnimator = ObjectAnimator.ofFloat(this, "progress", progress, DEFAULT_LOADED_PROGRESS);
        mInitAnimator.setDuration(duration);
        mInitAnimator.setInterpolator(new DecelerateInterpolator());
        mInitAnimator.start();
    }

    public void startLoadedAnimation(int duration) {

        // Starts at 65, or at the current stored value cut to an integer if that is higher, and
        // runs to an input of 100, which is stored as the clamped 100.
        mLoadedAnimator = ObjectAnimator.ofFloat(this, "progress", progress > DEFAULT_LOADED_PROGRESS ? (int)progress : DEFAULT_LOADED_PROGRESS, 100f);
        mLoadedAnimator.setDuration(duration);
        mLoadedAnimator.setInterpolator(new DecelerateInterpolator());
        mLoadedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // If the init animation is still running, the loaded animation is queued and started from
        // that animation's end callback; otherwise it starts at once.
        if (mInitAnimator != null && mInitAnimator.isRunning()) {
            mInitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mLoadedAnimator != null) {
                        mLoadedAnimator.start();
                        mLoadedAnimator = null;
                    }
                    mInitAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mLoadedAnimator.start();
            mLoadedAnimator = null;
        }
    }

    public void reloadAnim(int duration) {

        if (mInitAnimator != null) {
            // cancel() also runs onAnimationEnd, which would start a queued loaded animation.
            mInitAnimator.removeAllListeners();
            mInitAnimator.cancel();
            mInitAnimator = null;
        }

        if (mLoadedAnimator != null) {
            mLoadedAnimator.cancel();
            mLoadedAnimator = null;
        }

        // A hidden bar is made visible and opaque again and set to zero, so the init animation
        // runs from the start.
        if (GONE == getVisibility()) {
            setAlpha(1);
            setVisibility(VISIBLE);
            progress = 0;
        }

        if (progress < DEFAULT_LOADED_PROGRESS) {
            // The duration is scaled by the part still to go: with 1000 ms and progress 0 it is
            // 1000 ms, and with progress 32.5 it is 500 ms.
            startInitAnimation((int) (duration * (DEFAULT_LOADED_PROGRESS - progress) / DEFAULT_LOADED_PROGRESS ));
        }
    }

}
