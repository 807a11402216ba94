// Stand-in for the tab indicator library's OnTransitionTextListener: colours a tab's text between the unselected and selected colours.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorRes, int unSelectColorRes) {
        selectColor = ContextCompat.getColor(context, selectColorRes);
        unSelectColor = ContextCompat.getColor(context, unSelectColorRes);
        return this;
    }

    /** The tab's text view: the tab itself when it is one. */
    public TextView getTextView(View tabItemView, int position) {
        return tabItemView instanceof TextView ? (TextView) tabItemView : null;
    }

    @Override
    public void onTransition(View tabItemView, int position, float selectPercent) {
        TextView textView = getTextView(tabItemView, position);
        if (textView != null) {
            textView.setTextColor(ColorUtils.blendARGB(unSelectColor, selectColor, selectPercent));
        }
    }
}
