/*
 * Base for holders that wrap a ViewGroup root and bind one data item to it. The constructor fills
 * @InitView fields by reflection, then runs initViews, then bindData, which stores the item in
 * mData before handing it to bindDataReal. A static helper separately caches child lookups in a
 * view's tag.
 */
package com.valradex.aloha.android.ui.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * ViewHolder基类 <br>
 * 描述：ViewHolder类，使用时需在此基础上扩展并实现其方法
 */
public abstract class BaseViewHolder<T> implements View.OnClickListener {

	public static <V extends View> V get(View view, int id) {
		// The tag must be unset or already this cache, because any other tag object fails the
		// cast.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (V) childView;
	}

	public final void bindData(T data) {
		mData = data;
		bindDataReal(data);
	}

	@Override
	public void onClick(View v) {

	}

	public void onDestory() {

	}

	/** 所有后续实现了BaseViewHolder的子类都需要通过该方法实现绑定数据 */
	protected abstract void bindDataReal(T data);

	/** 所有后续实现了BaseViewHolder的子类都需要通过该方法实现view的初始化 */
	public abstract void initViews();


	/** 封装了Activity的ContentView，在子类中进行添加控件等操作时，千万不可以把mRoot替换成其它View */
	protected ViewGroup mRoot;

	protected Context mContext;

	protected LayoutInflater mInflater;

	/** 子类需要使用的数据类型 */
	protected T mData;


	/** 构造器，初始化子类必备的资源 */
	public BaseViewHolder(View rootView) {
		this(rootView, null);
	}

	public BaseViewHolder(View rootView, T object) {
		// rootView must be a ViewGroup, or this cast throws.
		mRoot = (ViewGroup) rootView;
		mContext = mRoot.getContext();
		mData = object;
		mInflater = LayoutInflater.from(mContext);
		// bind data in flow line
		autoFindViews();
		initViews();
		bindData(object);
	}
	
	public final <V extends View> V findViewById(int id) {
		return mRoot != null ? (V) mRoot.findViewById(id) : null;
	}

	/**
	 * 以下是注解的实现方式，可以替代{@link BaseViewHolder#initViews()}
	 * 
	 * 
	 */

	/** 初始化控件添加到Class的Field中，解决之前需要在initViews中一一findViewById的繁琐问题 */
	private void autoFindViews() {
		// Only fields declared on the runtime class are scanned, not those inherited from
		// intermediate superclasses.
		for (Field field : this.getClass().getDeclaredFields()) {
			InitView initView = field.getAnnotation(InitView.class);
			if (initView != null) {
				try {
					final int viewId = initView.value();
					field.setAccessible(true);
					field.set(this, findViewById(viewId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
