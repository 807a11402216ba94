package com.valradex.aloha.android.ui.web.webinterface;

/**
 * Receives progress updates while the web view loads a page.
 */
public interface WebProgressChanged {
    /**
     * 进度事件
     *
     * @param newProgress 进度百分比
     */
    public void progressChanged(int newProgress);
}
