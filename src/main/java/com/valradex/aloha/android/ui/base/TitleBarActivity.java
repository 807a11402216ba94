/*
 * Hosts a subclass's content layout inside a shared frame that adds a title bar (back button,
 * title text, right-hand menu items), a progress view and an empty-content panel. initViews finds
 * the title bar views, inflates getContentLayoutId() into the content frame and looks up the
 * empty-state views. initData then applies an optional "title" intent extra and shows the progress
 * view with the content hidden. The IDataloadListener callbacks switch these same views: load
 * start shows progress, and both success and failure responses end loading and reveal the content.
 * The views set in initViews must exist before initData or any of the loading methods run, since
 * those dereference them.
 */
package com.valradex.aloha.android.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.network.IDataloadListener;
import com.goomooinfo.aloha.R;

public abstract class TitleBarActivity extends BaseActivity implements
		IDataloadListener {
	
	public static final int MAX_RGT_BTN_COUNT = 3;
	
	
	/**
	 * 文字菜单
	 */
	public static final int TITLEBAR_STYLE_TEXT = 1;
	
	
	protected View mProgressbar;
	protected ViewGroup mContentFL;
	protected View mContentView;
	protected LinearLayout empty_content_ll;
	protected TextView empty_content_tip_tv;
	protected TextView empty_content_jump_tv;
	
	
	protected View back_iv;
	protected TextView titlebar_title_tv;
	protected LinearLayout titlebar_rightmenu_ll;
	
	/**
	 * 返回main布局的id
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_titlebar;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the text style here; subclasses can override it to choose another style.
	 */
	protected int getTitlebarStyle() {
		return TITLEBAR_STYLE_TEXT;
	}

	/**
	 * 初始化View结构
	 */
	@Override
	protected void initViews() {
		initTitleBarView();
		mContentFL = (ViewGroup) easyFindViewById(R.id.content_fl);
		mProgressbar = easyFindViewById(R.id.progressbar_ll);
		// Inflated with a null parent, so the layout's own root params are dropped; the
		// MATCH_PARENT frame params set next make the content fill the frame.
		mContentView = getLayoutInflater().inflate(getContentLayoutId(), null);
		android.widget.FrameLayout.LayoutParams p = new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(p);
		mContentFL.addView(mContentView);
		empty_content_ll = (LinearLayout)easyFindViewById(R.id.empty_content_ll);
		empty_content_tip_tv = (TextView)easyFindViewById(R.id.empty_content_tip_tv);
		empty_content_jump_tv = (TextView)easyFindViewById(R.id.empty_content_jump_tv);
		
	}
	
	private View title_layout;
	
	
	/**
	 * Stores the views the title bar methods act on: title_layout for setTitlebarVisible, back_iv
	 * for setBackIvVisibility, and the right menu container that addRightMenu appends to.
	 */
	private void initTitleBarView() {
			title_layout = easyFindViewById(R.id.title_layout);
			back_iv = easyFindViewById(R.id.back_iv);
			titlebar_title_tv = (TextView) easyFindViewById(R.id.titlebar_title_tv);
			titlebar_rightmenu_ll =(LinearLayout) easyFindViewById(R.id.titlebar_rightmenu_ll);
	}
	
	protected void setBackIvVisibility(boolean isVisible){
		if(isVisible){
			back_iv.setVisibility(View.VISIBLE);
		}else{
			back_iv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Does nothing if the menu container has not been found yet.
	 */
	protected void clearRightMenus(){
		if(titlebar_rightmenu_ll != null){
			titlebar_rightmenu_ll.removeAllViews();
		}
		
	}
	
	/**
	 * Inflates one menu item, appends it after any existing items and returns it so the caller can
	 * configure it. Text is set only when non-empty. An icon is drawn only for a positive resource
	 * id, sized to a titlebar_r_icon_size square and placed left of the text, with 10px padding
	 * only when both are present. For example, title "Save" with imgResId 0 gives a text-only
	 * item.
	 */
	protected TextView addRightMenu(String title, int imgResId){
		TextView view =(TextView)mInflater.inflate(R.layout.widget_title_bar_rightmenu_tv, null);
		if(!TextUtils.isEmpty(title)){
			view.setText(title);
		}
		if(imgResId>0){
			int imgSize = getResources().getDimensionPixelSize(R.dimen.titlebar_r_icon_size);
			Drawable icon = getResources().getDrawable(imgResId);   
            // setCompoundDrawables draws the drawable at its current bounds, so they are set here
            // first to size the icon.
            icon.setBounds(0, 0, imgSize, imgSize);   
            view.setCompoundDrawables(icon, null, null, null);   
            if(!TextUtils.isEmpty(title)){
            	view.setCompoundDrawablePadding(10);
            }
		}
		titlebar_rightmenu_ll.addView(view);
		return view;
	}

	public interface OnRightBtnClickListener {
		public void onRightBtnClick();
	}

	/**
	 * 子类要实现返回资源布局id的抽象方法
	 */
	protected abstract int getContentLayoutId();

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// A missing or empty "title" extra leaves the layout's own title text in place.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitleBarText(title);
		}

		// Passing false keeps the content frame INVISIBLE while progress shows, until a response
		// callback calls onDataLoadFinished.
		onDataLoadStart(false);

	}

	/**
	 * 事件监听
	 */
	@Override
	protected void setListener() {

	}

	public void setTitlebarVisible(boolean isVisible) {
		if (isVisible) {
			title_layout.setVisibility(View.VISIBLE);
		} else {
			title_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置标题内容
	 * 
	 * @param resId
	 */
	public void setTitleBarText(int resId) {
		titlebar_title_tv.setText(resId);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	public void setTitleBarText(String title) {
		titlebar_title_tv.setText(title);
	}

	/**
	 * 返回按钮点击
	 * 
	 * @param view
	 */
	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Failure and success end the loading state the same way, revealing the content frame.
	 */
	@Override
	public void handleFailureResponse(String request) {
		onDataLoadFinished();
	}

	@Override
	public void handleSuccessResponse(BaseResponse response) {
		onDataLoadFinished();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * INVISIBLE rather than GONE keeps the content frame's space in the layout while it is hidden.
	 */
	@Override
	public void onDataLoadStart(boolean showContent) {
		empty_content_ll.setVisibility(View.GONE);
		mProgressbar.setVisibility(View.VISIBLE);
		if (showContent) {
			mContentFL.setVisibility(View.VISIBLE);
		} else {
			mContentFL.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onDataLoadFinished() {
		empty_content_ll.setVisibility(View.GONE);
		mProgressbar.setVisibility(View.GONE);
		mContentFL.setVisibility(View.VISIBLE);

	}

	/**
	 * Swaps only the empty panel and the content frame; the progress view keeps its current
	 * visibility.
	 */
	public void showEmptyContent() {
		empty_content_ll.setVisibility(View.VISIBLE);
		mContentFL.setVisibility(View.GONE);

	}
	public void hideEmptyContent(){
		empty_content_ll.setVisibility(View.GONE);
		mContentFL.setVisibility(View.VISIBLE);
		
	}

}
