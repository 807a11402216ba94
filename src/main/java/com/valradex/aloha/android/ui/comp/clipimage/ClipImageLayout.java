/*
 * Stacks a zoomable image view and a crop-border overlay, both full size, in one RelativeLayout.
 * Images go to the zoom view through setBitmap or setResoureId, and clip delegates to it. The
 * horizontal padding is converted from dip to px once in the constructor and passed to both
 * children. The later setters only change the stored value and do not reach the children.
 */
package com.valradex.aloha.android.ui.comp.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    private int resoureId;
    private Bitmap bitmap;

    private int mHorizontalPadding = 0;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Add order sets drawing order, so the border view, added second, draws over the image.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);

        // Converts the field's starting value of 0 dip, which gives 0px for both children.
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    /**
     * Only updates the stored value that getHorizontalPadding returns; the children keep the
     * padding from the constructor.
     */
    public void setHorizontalPadding(int padding) {
        mHorizontalPadding = padding;
    }

    public Bitmap clip() {

        return mZoomImageView.clip();
    }

    public ClipZoomImageView getmZoomImageView() {
        return mZoomImageView;
    }

    public void setmZoomImageView(ClipZoomImageView mZoomImageView) {
        this.mZoomImageView = mZoomImageView;
    }

    public ClipImageBorderView getmClipImageView() {
        return mClipImageView;
    }

    public void setmClipImageView(ClipImageBorderView mClipImageView) {
        this.mClipImageView = mClipImageView;
    }

    public int getHorizontalPadding() {
        return mHorizontalPadding;
    }

    public void setmHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public int getResoureId() {
        return resoureId;
    }

    public void setResoureId(int resoureId) {
        this.resoureId = resoureId;
        mZoomImageView.setImageDrawable(getResources().getDrawable(resoureId));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps a reference as well as displaying it, so getBitmap returns what was last passed here
     * and not an image set through setResoureId.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        mZoomImageView.setImageBitmap(bitmap);
    }
}
