/*
 * Base for dialogs that share a centred frame with confirm and cancel buttons. The constructor
 * calls init, which sets the common layout, inserts the subclass's getLayoutId() view before the
 * button row and sends both button clicks to onClick. Clicks go to the OnDialogBtnClickListener if
 * one is set; otherwise confirm dismisses the dialog and cancel cancels it. setBtnsStyle and
 * setBtnsText adjust the buttons after construction.
 */
package com.valradex.aloha.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valradex.aloha.android.ui.listener.OnDialogBtnClickListener;
import com.goomooinfo.aloha.R;

public abstract class CommonDialog extends Dialog implements View.OnClickListener,
		OnDialogBtnClickListener {
	protected Context context;

	protected LinearLayout dialog_root_ll;
	protected LinearLayout dialog_btns_ll;

	protected TextView confirm;
	protected TextView cancel;
	private OnDialogBtnClickListener listener;

	public void setListener(OnDialogBtnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * init runs inside this constructor, before any subclass constructor body or field
	 * initializer, so a subclass's getLayoutId must not rely on its own fields.
	 */
	public CommonDialog(Context context, OnDialogBtnClickListener listener) {
		super(context, R.style.DialogTheme);
		this.context = context;
		this.listener = listener;
		init();
	}

	public CommonDialog(Context context, int theme,
			OnDialogBtnClickListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * The unchecked cast returns whatever view type the caller assigns to; a mismatch fails with
	 * ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V easyFindViewById(int id) {
		return (V) super.findViewById(id);
	}

	public static final int BTN_STYLE_NULL = 0;
	public static final int BTN_STYLE_OK = 1;
	public static final int BTN_STYLE_CANCEL = 2;
	public static final int BTN_STYLE_OK_CANCEL = 3;

	/**
	 * 
	 * 按钮样式：0无按钮1确定按钮2取消按钮3确定取消按钮
	 * 
	 * @param style
	 */
	public void setBtnsStyle(int style) {
		// Only styles 0, 1 and 2 change anything, while BTN_STYLE_OK_CANCEL (3) and other values
		// keep both buttons. When one button is left, it gets the single-button background
		// selector. Buttons hidden here are not made visible again by this method.
		switch (style) {
		case BTN_STYLE_NULL:
			dialog_btns_ll.setVisibility(View.GONE);

			break;

		case BTN_STYLE_OK:
			cancel.setVisibility(View.GONE);
			confirm.setBackgroundResource(R.drawable.commondlg_btm_btn_bg_selector);

			break;

		case BTN_STYLE_CANCEL:
			confirm.setVisibility(View.GONE);
			cancel.setBackgroundResource(R.drawable.commondlg_btm_btn_bg_selector);

			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 初始化对话框公共部件布局
	 */
	private void init() {

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p); // 设置生效

		// find view
		dialog_root_ll = (LinearLayout) easyFindViewById(R.id.dialog_root_ll);

		View content = getLayoutInflater().inflate(getLayoutId(), null);
		ViewGroup.LayoutParams lLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Index 0 places the subclass content ahead of the button row inside the root layout.
		dialog_root_ll.addView(content, 0, lLp);

		dialog_btns_ll = (LinearLayout) easyFindViewById(R.id.dialog_btns_ll);
		confirm = (TextView) easyFindViewById(R.id.confirm);
		cancel = (TextView) easyFindViewById(R.id.cancel);

		// register listener
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// A touch outside the dialog cancels it, the same end state as the cancel button when no
		// listener is set.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 
	 * 设置按钮的名字
	 * 
	 * @param cancelText
	 * @param okText
	 */
	public void setBtnsText(CharSequence cancelText, CharSequence okText) {
		// Null or empty text keeps the current label, so passing null renames only the other
		// button.
		if (!TextUtils.isEmpty(cancelText)) {
			cancel.setText(cancelText);
		}
		if (!TextUtils.isEmpty(okText)) {
			confirm.setText(okText);
		}
	}

	public abstract int getLayoutId();

	public abstract void initDialog();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.confirm == id) {
			// With a listener set, the dialog is not dismissed here; the listener has to close it
			// itself.
			if (listener != null) {
				listener.onConfirmClick();
			} else {
				dismiss();
			}

		} else if (R.id.cancel == id) {
			if (listener != null) {
				listener.onCancelClick();
			} else {
				cancel();
			}

		}

	}

}
