/*
 * Draws the crop overlay: four translucent rectangles around a centred square, then a white
 * outline on the square's edge. Its square matches the frame used by ClipZoomImageView when both
 * get the same padding.
 */
package com.valradex.aloha.android.ui.comp.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：居中的正方形白框，框外为半透明遮罩
 */
public class ClipImageBorderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;
    private int mHorizontalPadding;

    public ClipImageBorderView(Context context) {
        super(context);
        // The border is 2dp and never below 1px. For example, density 3 gives 6px, and density 0.4
        // gives 0.8, which is raised to 1.
        mBorderWidth = Math.max(1, (int) (2 * getResources().getDisplayMetrics().density));
    }

    public void setHorizontalPadding(int px) {
        mHorizontalPadding = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // For example, with a 1080x1920 view and padding 40: side is 1000, top is 460, bottom is
        // 1460 and right is 1040.
        int side = w - 2 * mHorizontalPadding;
        int top = (h - side) / 2, bottom = top + side, right = w - mHorizontalPadding;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xaa000000);
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, bottom, w, h, mPaint);
        canvas.drawRect(0, top, mHorizontalPadding, bottom, mPaint);
        canvas.drawRect(right, top, w, bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(Color.WHITE);
        // The stroke is centred on the square's edges, so half of it overlaps the mask.
        canvas.drawRect(mHorizontalPadding, top, right, bottom, mPaint);
    }
}
