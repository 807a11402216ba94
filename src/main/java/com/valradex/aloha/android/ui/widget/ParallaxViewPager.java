/*
 * ViewPager that passes scroll and selection events to an optional OnMyPageChangeListener. It also
 * acts as its own page transformer, which is installed only once setOverlapPercentage is called.
 * The transformer holds back the leaving page so the entering page slides over it.
 */
package com.valradex.aloha.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valradex.aloha.android.ui.listener.OnMyPageChangeListener;

/**
 * 视差翻页：滑动时离开的页面只移动 (1 - overlap) 的距离，被进入的页面覆盖；页面变化转给 OnMyPageChangeListener
 */
public class ParallaxViewPager extends ViewPager implements ViewPager.PageTransformer {

    /**
     * Optional; while it is null, page events are simply dropped.
     */
    private OnMyPageChangeListener mMyPageChangeListener;
    /**
     * Kept between 0 and 1 by setOverlapPercentage; until that is called it is 0 and no
     * transformer is set.
     */
    private float mOverlapPercentage;

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only onPageScrolled and onPageSelected are forwarded; scroll-state changes are not.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mMyPageChangeListener != null) {
                    mMyPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mMyPageChangeListener != null) {
                    mMyPageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setMyPageChangeListener(OnMyPageChangeListener listener) {
        mMyPageChangeListener = listener;
    }

    /**
     * @param overlapPercentage 0 为普通翻页，1 为离开的页面不动
     */
    public void setOverlapPercentage(float overlapPercentage) {
        mOverlapPercentage = Math.max(0f, Math.min(1f, overlapPercentage));
        // Passing false keeps the normal drawing order, so the page on the right is drawn over the
        // leaving one.
        setPageTransformer(false, this);
    }

    /**
     * For example, with overlap 0.5, width 1000 and position -0.4, the translation is 200, so the
     * page sits 200px left instead of 400. Pages outside (-1, 0) are reset to 0, which clears
     * offsets on reused pages.
     */
    @Override
    public void transformPage(View page, float position) {
        // position < 0：正在向左离开的页面，向右回移一部分，看起来被后一页覆盖
        page.setTranslationX(position < 0 && position > -1 ? -position * page.getWidth() * mOverlapPercentage : 0);
    }
}
