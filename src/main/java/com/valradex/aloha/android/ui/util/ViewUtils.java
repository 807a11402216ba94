/*
 * Static view helpers for showing and hiding the soft keyboard and for a self-clearing error on a
 * TextView. Others sum ancestor offsets, hit-test a touch against a view's screen bounds and look
 * up resource ids by field name. The rest animate a progress bar's secondary progress and check
 * visibility in a ScrollView.
 */
package com.valradex.aloha.android.ui.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valradex.aloha.android.AlohaApplication;

import java.lang.reflect.Field;

/**
 * view操作工具类
 * 
 * 
 */
public class ViewUtils {

	/** 隐藏输入法 */
	public static void hideSoftInput(final View view) {
		// Uses the application's InputMethodManager, and only the view's window token matters.
		InputMethodManager imm = (InputMethodManager) AlohaApplication.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/** 弹出输入法 */
	public static void showSoftInput(final View view) {
		showSoftInput(view, 50);
	}

	/** 弹出输入法 */
	public static void showSoftInput(final View view, int delayMillis) {
		// Focus is requested at once, while the keyboard is shown after the delay, 50 ms by
		// default.
		view.requestFocus();
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) view
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(view, 0);
					if (view instanceof TextView) {
						CharSequence text = ((TextView) view).getText();
						if (text instanceof Spannable) {
							// Moves the cursor to the end of editable text.
							Selection.setSelection((Spannable) text, text.length());
						}
					}
				}
			}
		}, delayMillis);
	}
	
	public static void setErrorText(final TextView editText, int stringId) {
		editText.setError(Html.fromHtml("<font color=#333333>"
				+ editText.getContext().getText(stringId) + "</font>"));
		editText.requestFocus();
		// The error clears itself 2000 ms later.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.setError(null, null);
			}
		}, 2000);
	}
	
	/**
	 * 获取指定View相对于ListView或RootView的X坐标<br>
	 * 
	 * @param view
	 *            指定的View
	 */
	public static int getX(View view) {
		// Sums the left offsets of the ancestors only, not the view's own. For example, a parent
		// at 10 inside one at 5 gives 15. The walk stops at the first parent that is not a
		// ViewGroup.
		int x = 0;
		ViewParent parent = view.getParent();
		while (parent instanceof ViewGroup) {
			x += ((View) parent).getLeft();
			parent = parent.getParent();
		}
		return x;
	}

	/**
	 * 获取指定View相对于ListView或RootView的Y坐标<br>
	 * 
	 * @param view
	 *            指定的View
	 */
	public static int getY(View view) {
		// Same walk as getX, using top offsets.
		int y = 0;
		ViewParent parent = view.getParent();
		while (parent instanceof ViewGroup) {
			y += ((View) parent).getTop();
			parent = parent.getParent();
		}
		return y;
	}

    public static boolean inRangeOfView(View view, MotionEvent ev)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Edges count as inside. Raw coordinates and getLocationOnScreen are both in screen space.
        if (ev.getRawX() < x
                || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y
                || ev.getRawY() > (y + view.getHeight()))
        {
            return false;
        }

        return true;
    }

	/** 获取控件在layout文件中xml中的id */
	public static int getResId(String variableName, Class<?> c) {
		int resId = -1;
		if (TextUtils.isEmpty(variableName)) {
			return 0;
		}
		try {
			// Reads a static int field of c, such as an R.id class, and getInt ignores its object
			// argument for static fields. An empty name returns 0, and a missing or unreadable
			// field returns -1.
			Field field = c.getDeclaredField(variableName);
			if (field != null) {
				resId = field.getInt(field);
			}
		} catch (Exception e) {

		}
		return resId;
	}

    public static void setSecondaryProgressWithAnimation(ProgressBar bar, int progress) {
        setSecondaryProgressWithAnimation(bar, progress , 1000);
    }

    public static void setSecondaryProgressWithAnimation(ProgressBar bar, int progress, int millis) {
        // ObjectAnimator drives setSecondaryProgress from 0 up to progress, slowing as it nears
        // the end. The two-argument overload uses 1000 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "SecondaryProgress", 0, progress);
        animation.setDuration(millis);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
    
    
    public static boolean isVisibleInScrollView(ScrollView scrollView, View view) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        // The result is whether any part of the view is visible, as getLocalVisibleRect reports.
        if (view.getLocalVisibleRect(scrollBounds)) {
            // View is visible
            return true;
        } else {
            // View is NOT visible
            return false;
        }
    }

}
