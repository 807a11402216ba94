package com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 抽象出来的绘制圆形进度条的功能类。
 */
final class CircleProgress {

    final static Interpolator INTERPOLATOR = InterpolatorFactory.create();
    final RectF bounds = new RectF();
    final private Paint paint = new Paint();
    int backgroundColor;
    int primaryColor;
    int secondaryColor;
    int shadowColor;

    View view;
    float radius;
    boolean running;
    long startTime;
    long lastUpdate;

    Rect tempRect = new Rect();

    public CircleProgress(View view) {
        this.view = view;
        backgroundColor = 0xB3000000;
        primaryColor = 0x80000000;
        secondaryColor = 0x4D000000;
        shadowColor = 0x1A000000;
    }

    final void setRadius(float radius) {
        this.radius = radius;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    final void drawBackground(Canvas c, int width, int height) {
        // draw the translucent outer circle
        paint.setColor(backgroundColor);
        c.drawCircle(width, height, width * radius, paint);
    }

    final void drawScaledCircle(Canvas c, float width, float height, int color, float progress) {
        paint.setColor(color);
        c.save();
        c.translate(width, height);
        float scale = INTERPOLATOR.getInterpolation(progress);
        c.scale(scale, scale);
        c.drawCircle(0, 0, width, paint);
        c.restore();
    }
}
