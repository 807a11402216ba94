/*
 * Hands out a new AccelerateDecelerateInterpolator on each create call, so callers never share one
 * instance. The class cannot be instantiated.
 */
package com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Easing curve for the circles CircleProgress scales.
 */
final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    static Interpolator create() {
        return new AccelerateDecelerateInterpolator();
    }
}
