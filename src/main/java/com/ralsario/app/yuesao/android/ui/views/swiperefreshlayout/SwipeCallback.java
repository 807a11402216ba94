/*
 * Empty interface with no members, placed in the swipe-refresh package.
 */
package com.ralsario.app.yuesao.android.ui.views.swiperefreshlayout;

public interface SwipeCallback {
}
