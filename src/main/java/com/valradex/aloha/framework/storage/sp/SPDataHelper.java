/*
 * Keeps one cached SharedPreferences wrapper per file name, so every caller asking for the same
 * name shares one instance and one editor. The static cache is guarded by the class lock. Writers
 * reuse a lazily created editor and commit after each put. Readers go straight to the preferences.
 */
package com.valradex.aloha.framework.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 本地SharePreference
 * 
 */
public class SPDataHelper {

	/**
	 * Shortcut for the shared "aloha_global" file; unlike the two-argument form it does not check
	 * context for null.
	 */
	public static SPDataHelper getInstance(Context context) {
		synchronized (SPDataHelper.class) {
			SPDataHelper spDataHelper;
			spDataHelper = spCache.get("aloha_global");
			if (spDataHelper == null) {
				spDataHelper = new SPDataHelper(context, "aloha_global");
				spCache.put("aloha_global", spDataHelper);
			}
			return spDataHelper;
		}
	}

	/**
	 * Returns null for a null context or an empty name. Otherwise the first call for a name
	 * creates and caches the instance, which keeps the preferences obtained from that first
	 * context.
	 */
	public static SPDataHelper getInstance(Context context, String dbName) {
		synchronized (SPDataHelper.class) {
			SPDataHelper spDataHelper;
			if (TextUtils.isEmpty(dbName) || context == null) {
				return null;
			} else {
				spDataHelper = spCache.get(dbName);
			}
			if (spDataHelper == null) {
				spDataHelper = new SPDataHelper(context, dbName);
				spCache.put(dbName, spDataHelper);
			}
			return spDataHelper;
		}
	}

	private SPDataHelper(Context context, String dbName) {
		sharePref = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
	}

	public void putValue(String key, String value) {
		// The editor is created on the first write and reused by every later put and by clear().
		if (null == editor)
			editor = sharePref.edit();
		editor.putString(key, value);
		// commit() writes to disk before returning, so each put blocks the calling thread.
		editor.commit();
	}

	public void putValue(String key, int value) {
		if (null == editor)
			editor = sharePref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putValue(String key, long value) {
		if (null == editor)
			editor = sharePref.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putValue(String key, boolean value) {
		if (null == editor)
			editor = sharePref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		return  sharePref.getString(key, null);
	}

	public int getInt(String key) {
		// -1 is the default for a missing key, so a stored -1 cannot be told apart from an absent
		// one; getLong does the same.
		return sharePref.getInt(key, -1);
	}

	public long getLong(String key) {
		return sharePref.getLong(key, -1);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharePref.getBoolean(key, defValue);
	}

	public void clear() {
		if (null == editor)
			editor = sharePref.edit();
		editor.clear();
		editor.commit();
	}

	private static HashMap<String, SPDataHelper> spCache = new HashMap<String, SPDataHelper>();
	private SharedPreferences sharePref;
	private SharedPreferences.Editor editor;
}
