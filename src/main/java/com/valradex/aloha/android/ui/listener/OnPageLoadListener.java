package com.valradex.aloha.android.ui.listener;

/**
 * Each page request carries its trigger in type, so one handler serves both click and scroll
 * paging.
 */
public interface OnPageLoadListener {

	/** 是否可以加载数据即：是否loading完成*/
	public boolean canLoadData() ;
	/**
	 * 
	 * @param page
	 * @param type :0点击分页event-触发取新分页数据，1ScrollChangViewListener_scrollview触发取新分页数据
	 */
	public void onPageChanging(int page,int type) ;
}
