/*
 * Callback pair around a data load; the flag tells the listener whether the first page is being
 * loaded.
 */
package com.valradex.aloha.framework.network;

public interface IDataloadListener {
	public abstract void onDataLoadStart(final boolean isFirstPage);

	public abstract void onDataLoadFinished();
}
