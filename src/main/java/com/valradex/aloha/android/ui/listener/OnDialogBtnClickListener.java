package com.valradex.aloha.android.ui.listener;

/**
 * Dialog弹出框按钮点击事件监听器
 * 
 */
public interface OnDialogBtnClickListener {

	/** 对话框中确定按钮被点击 */
	public void onConfirmClick();

	/** 对话框中取消按钮被点击 */
	public void onCancelClick();
}
