// Stand-in for the tab indicator library's ScrollIndicatorView: a scrolling row of tabs with a bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabs;
    private final Rect barBounds = new Rect();
    private int current = -1;
    private ScrollBar scrollBar;
    private OnItemSelectedListener selectListener;
    private OnTransitionListener transitionListener;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(-2, -1));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, null, tabs);
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            tab.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onItemSelected(v, position, current);
                }
                setCurrentItem(position);
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
        }
        current = -1;
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        if (item < 0 || item >= tabs.getChildCount()) {
            return;
        }
        current = item;
        applyTransitions();
        View tab = tabs.getChildAt(item);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        applyTransitions();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    private void applyTransitions() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == current);
            if (transitionListener != null) {
                // Gives only 0 or 1, as a tab is selected or not; the library's
                // ScrollIndicatorView also gives the fractions in between while a page is swiped,
                // so text colours here switch at once instead of blending.
                transitionListener.onTransition(tab, i, i == current ? 1f : 0f);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && current >= 0 && current < tabs.getChildCount()) {
            View tab = tabs.getChildAt(current);
            // The bar sits only under the selected tab and jumps there on selection, whereas the
            // library's bar slides with the page offset during a swipe.
            barBounds.set(tab.getLeft(), getHeight() - scrollBar.getHeight(), tab.getRight(), getHeight());
            scrollBar.draw(canvas, barBounds);
        }
    }
}
