/*
 * Draws a swipe-refresh indicator onto a canvas for a host View. While stopped it shows one
 * translucent circle whose size follows the radius set by the pull. While running it loops three
 * concentric bands that grow from the centre. The host calls setBounds to place the strip, start,
 * stop or setRadius to change state, and draw from its own drawing pass. Each state change and
 * each running frame posts an animation invalidate on the view, so draw is called again.
 */
package com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 抽象出来的绘制圆形进度条的功能类。
 */
final class CircleProgress {

    /**
     * Length of one band cycle in milliseconds; the elapsed time modulo this value gives a phase
     * in [0, 1).
     */
    static final int CYCLE_MS = 2000;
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
        // ARGB colours with falling alpha: the stopped circle, then the first, second and third
        // band.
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
        // draw passes the strip centre here, so the circle is centred there and its radius is
        // radius times the centre x.
        c.drawCircle(width, height, width * radius, paint);
    }

    final void drawScaledCircle(Canvas c, float width, float height, int color, float progress) {
        paint.setColor(color);
        c.save();
        c.translate(width, height);
        // At full scale the circle's radius equals the x passed in, which is the centre x; the
        // clip set in draw trims it to the bounds.
        float scale = INTERPOLATOR.getInterpolation(progress);
        c.scale(scale, scale);
        c.drawCircle(0, 0, width, paint);
        c.restore();
    }

    final void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    final void start() {
        if (!running) {
            running = true;
            // Running starts from zero radius, so stop leaves nothing to draw until setRadius is
            // called again.
            radius = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    final void stop() {
        if (running) {
            running = false;
            radius = 0;
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    /**
     * While running, three bands grow from the centre of the strip one after another (a cycle of
     * CYCLE_MS); otherwise the strip shows the pull progress as a circle of the given radius.
     */
    final void draw(Canvas canvas) {
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        // Nothing is drawn for empty bounds, or when stopped with no pull radius.
        if (bounds.width() <= 0 || (!running && radius <= 0)) {
            return;
        }
        int saveCount = canvas.save();
        canvas.clipRect(bounds);
        if (running) {
            lastUpdate = AnimationUtils.currentAnimationTimeMillis();
            // Example: 2500 ms after start, (2500 % 2000) / 2000 gives a phase of 0.25.
            float phase = ((lastUpdate - startTime) % CYCLE_MS) / (float) CYCLE_MS;
            int[] colors = {primaryColor, secondaryColor, shadowColor};
            // The oldest (largest) band is drawn first so the newer ones stay visible on top.
            int oldest = 2 - (int) (phase * 3);
            // With phase 0.5, oldest = 1, so the bands are drawn in the order 1, 0, 2 with
            // progress 0.833, 0.5 and 0.167.
            for (int k = 0; k < 3; k++) {
                int i = (oldest - k + 3) % 3;
                drawScaledCircle(canvas, cx, cy, colors[i], (phase + i / 3f) % 1f);
            }
            // Requesting the next frame here keeps the loop running for as long as running stays
            // true.
            ViewCompat.postInvalidateOnAnimation(view);
        } else {
            drawBackground(canvas, (int) cx, (int) cy);
        }
        canvas.restoreToCount(saveCount);
    }
}
