/*
 * Holds Bundle key names and static readers that pull typed values out of a Bundle. The readers
 * fall back to 0 or null when the bundle is null or the key is absent. getFragment rebuilds a
 * BaseFragment from the class name stored under INTENT_KEY_FRAGMENT_NAME and gives it the same
 * bundle as its arguments.
 */
package com.valradex.aloha.android.ui.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.valradex.aloha.android.ui.base.BaseFragment;

public class IntentBuilder {

	public static final String INTENT_KEY_FRAGMENT_NAME = "fragment_name";
	public static final String INTENT_KEY_PAGE_TYPE = "page_type";
	public static final String INTENT_KEY_PAGE_INDEX = "page_index";
	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_LOADURL = "loadurl";
	public static final String INTENT_KEY_T_R_BTN_NAME = "t_r_btn_name";
	public static final String INTENT_KEY_T_R_BTN_URL = "t_r_btn_url";
	public static final String INTENT_KEY_TAB_INDEX = "tab_index";
	public static final String INTENT_KEY_SUBTAB_INDEX = "subtab_index";
	public static final String INTENT_KEY_TAG = "tag";
	public static final String INTENT_KEY_DATA = "data";
	public static final String INTENT_KEY_ID = "id";
	public static final String INTENT_KEY_ENTITY = "entity";


	/**
	 * The named class needs a public no-argument constructor. A missing name, an unknown class, a
	 * failed instantiation or a class that is not a BaseFragment all end in null.
	 */
	public static BaseFragment getFragment(Bundle args) {
		try {
			Class<?> clazz = Class.forName(args
					.getString(INTENT_KEY_FRAGMENT_NAME));
			BaseFragment fragment = (BaseFragment) clazz.newInstance();
			fragment.setArguments(args);
			return fragment;
		} catch (ClassNotFoundException e) {
		} catch (Exception e) {
		}
		return null;
	}

	public static Intent build() {
		Intent intent = null;
		return intent;
	}

	/**
	 * Because getInt defaults to 0, an absent key and a stored 0 look the same.
	 */
	public static int getPageType(Bundle bundle) {
		return bundle != null ? bundle.getInt(INTENT_KEY_PAGE_TYPE, 0) : 0;
	}
	public static int getPageIndex(Bundle bundle) {
		return bundle != null ? bundle.getInt(INTENT_KEY_PAGE_INDEX, 0) : 0;
	}
	public static int getId(Bundle bundle) {
		return bundle != null ? bundle.getInt(INTENT_KEY_ID, 0) : 0;
	}

	public static String getTitle(Bundle bundle) {
		return bundle != null ? bundle.getString(INTENT_KEY_TITLE) : null;
	}

	public static String getLoadurl(Bundle bundle) {
		return bundle != null ? bundle.getString(INTENT_KEY_LOADURL) : null;
	}

	public static String getTRBtnName(Bundle bundle) {
		return bundle != null ? bundle.getString(INTENT_KEY_T_R_BTN_NAME) : null;
	}
	public static String getTRBtnUrl(Bundle bundle) {
		return bundle != null ? bundle.getString(INTENT_KEY_T_R_BTN_URL) : null;
	}

	/**
	 * The containsKey check returns null explicitly for absent keys rather than relying on
	 * getString.
	 */
	public static String getTag(Bundle bundle) {
		return bundle != null && bundle.containsKey(INTENT_KEY_TAG) ? bundle
				.getString(INTENT_KEY_TAG) : null;
	}

	/**
	 * The cast is unchecked, so a caller expecting the wrong Parcelable type fails where the
	 * result is used.
	 */
	public static <T extends Parcelable> T getEntity(Bundle bundle) {
		return bundle != null ? (T) bundle.getParcelable(INTENT_KEY_ENTITY) : null;
	}

	public final static int REQUEST_CODE_LOGIN = 1;
}
