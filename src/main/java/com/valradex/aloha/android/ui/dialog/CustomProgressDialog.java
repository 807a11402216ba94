/*
 * Builds a centred, title-less progress dialog from the customprogressdialog theme and the
 * dialog_custom_progress layout; setMessage writes into its message view. Only createDialog
 * applies the theme, layout and centring, while the public constructor gives a plain Dialog.
 */
package com.valradex.aloha.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valradex.aloha.android.AlohaApplication;
import com.goomooinfo.aloha.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		// Called in the constructor so it comes before the setContentView done in createDialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog mCustomProgressDialog = new CustomProgressDialog(context,
				R.style.customprogressdialog);
		View contentView = getContentView(context);
		if (contentView != null) {
			mCustomProgressDialog.setContentView(contentView);
			mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		}
		return mCustomProgressDialog;
	}
	

	public static View getContentView(Context context) {
		// Inflates through the application instance; the context argument is not used here.
		AlohaApplication app = AlohaApplication.getInstance();
		LayoutInflater inflater = (LayoutInflater) app
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_custom_progress,
				null);
		return v;

	}

	public void setMessage(String message) {
		TextView tvMsg = (TextView) findViewById(R.id.customprogressdialog_tv_msg);
		// The call has no effect when the current content has no message view.
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
	}

}
