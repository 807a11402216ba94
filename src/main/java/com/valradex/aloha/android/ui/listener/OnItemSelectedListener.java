package com.valradex.aloha.android.ui.listener;

/**
 * 条目选择监听器<br>
 */
public interface OnItemSelectedListener {

	/**
	 * 条目被点击之后的回调
	 * 
	 * @param position 条目偏移量
	 */
	void onItemSelected(int position);
}
