/*
 * Immutable pair of a tab's title view and the fragment shown for that tab.
 */
package com.valradex.aloha.android.ui.widget;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 一个标签页：标签视图和对应的 Fragment
 */
public class TabFragment {

    private final View title;
    private final Fragment fragment;

    public TabFragment(View title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public View getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
