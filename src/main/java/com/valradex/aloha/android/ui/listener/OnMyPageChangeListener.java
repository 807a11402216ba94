/*
 * Callback for page scroll progress and for the newly selected page.
 */
package com.valradex.aloha.android.ui.listener;

public interface OnMyPageChangeListener {

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) ;
	public void onPageSelected(int position) ;
	
}
