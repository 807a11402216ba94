/*
 * Image view for cropping. The frame is a centred square whose side is the view width minus twice
 * the horizontal padding. Touches feed a pinch detector, a double-tap detector and a
 * centroid-based drag, and all of them edit mMatrix. Each change then passes through keepCovered,
 * so the image never leaves any part of the frame uncovered. fitImage resets the matrix whenever
 * the drawable, size or padding changes. clip renders the view and cuts out the frame.
 */
package com.valradex.aloha.android.ui.comp.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用的图片视图：双指缩放、双击放大/还原、拖动；图片始终盖满居中的正方形裁剪框
 * （边长为宽度减去两侧水平边距），clip() 返回框内的图像
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper zoom limit, as a multiple of mInitScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * The only transform applied to the image; it holds uniform scale and translation only.
     */
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private int mHorizontalPadding;
    /**
     * The scale at which the image just covers the frame; it is the lower zoom limit.
     */
    private float mInitScale = 1f;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below twice the fit scale, a double tap zooms to 2x around the tap point;
                // otherwise it returns to the fit scale.
                float target = getScale() < mInitScale * 2 ? mInitScale * 2 : mInitScale;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setHorizontalPadding(int px) {
        mHorizontalPadding = px;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private int side() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    private float frameTop() {
        return (getHeight() - side()) / 2f;
    }

    /** 缩放到刚好盖满裁剪框并居中 */
    private void fitImage() {
        Drawable d = getDrawable();
        // Does nothing until the view is laid out and has a drawable with positive intrinsic size.
        if (d == null || mMatrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Takes the larger ratio so that both sides cover the frame. For example, a 2000x1000
        // image with side 1000 gives max(0.5, 1.0) = 1.0.
        mInitScale = Math.max((float) side() / dw, (float) side() / dh);
        mMatrix.setScale(mInitScale, mInitScale);
        // Centres the scaled image in the view. For example, a 2000x1000 image in a 1080x1920 view
        // shifts by (-460, 460), so its top lines up with a frame top of 460.
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2f, (getHeight() - dh * mInitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // MSCALE_X equals the current zoom because the matrix never gets rotation or uneven scale.
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float px, float py) {
        float scale = getScale();
        // Clamps the factor so the resulting scale stays between mInitScale and 4×mInitScale. For
        // example, at scale 1 with init 1, a factor of 5 becomes 4.
        factor = Math.max(mInitScale / scale, Math.min(MAX_SCALE * mInitScale / scale, factor));
        mMatrix.postScale(factor, factor, px, py);
        keepCovered();
    }

    /** 平移回去，使图片不露出裁剪框 */
    private void keepCovered() {
        Drawable d = getDrawable();
        // Maps the drawable's bounds through the matrix to get where the image sits on screen.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        float left = mHorizontalPadding, right = getWidth() - mHorizontalPadding;
        float top = frameTop(), bottom = top + side();
        // The scale is never below the fit scale, so the image is at least as big as the frame,
        // and at most one side can gap on each axis. For example, if the image's left is 100 and
        // the frame's left is 40, dx is -60.
        float dx = r.left > left ? left - r.left : (r.right < right ? right - r.right : 0);
        float dy = r.top > top ? top - r.top : (r.bottom < bottom ? bottom - r.bottom : 0);
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() != null) {
            scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Drags follow the average position of all pointers.
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted, the reference point is reset to the new centroid, so
        // the image does not jump.
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepCovered();
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the next down gesture start from a fresh reference
                // point.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * @return 裁剪框内的图像；视图尚未布局或没有图片时为 null
     */
    public Bitmap clip() {
        // Returns null if the frame has no width or is taller than the view.
        if (getDrawable() == null || side() <= 0 || getHeight() < side()) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // The crop starts at (padding, frame top) and is side×side pixels. frameTop is truncated
        // to an int.
        Bitmap square = Bitmap.createBitmap(whole, mHorizontalPadding, (int) frameTop(), side(), side());
        // Recycles the full render only when a separate bitmap came back, because the returned one
        // must stay usable.
        if (square != whole) {
            whole.recycle();
        }
        return square;
    }
}
