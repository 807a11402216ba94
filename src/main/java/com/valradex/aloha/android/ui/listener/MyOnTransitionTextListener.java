/*
 * Tab colour-transition listener whose getTextView casts the tab view itself to TextView, so every
 * tab item view must be a TextView.
 */
package com.valradex.aloha.android.ui.listener;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 标签文字颜色随选中程度在选中色和未选中色之间渐变；标签本身就是 TextView（tab_top）
 */
public class MyOnTransitionTextListener extends OnTransitionTextListener {

    @Override
    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView;
    }
}
