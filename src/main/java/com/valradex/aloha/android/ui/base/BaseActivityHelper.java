/*
 * Base lifecycle delegate: an activity binds it with bindActivity and then forwards lifecycle
 * calls. Every hook does nothing here except onDestroy, which drops the activity reference, so
 * subclasses that override it should call super.
 */
package com.valradex.aloha.android.ui.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 生命周期的委托；BaseActivity 在各生命周期中调用，子类按需覆盖
 */
public class BaseActivityHelper {

    protected BaseActivity mActivity;

    public void bindActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
