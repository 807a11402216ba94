/*
 * Builds a title-less dialog from R.layout.dialog_menu whose window is pinned to the top-right
 * corner and shifted down by y pixels. Touching outside closes it. The constructor only finds the
 * list view; menuContainer and adapter are public and left for the caller.
 */
package com.ralsario.app.yuesao.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ralsario.app.yuesao.android.ui.menu.MenuAdapter;
import com.yuesao.yuesao58.R;

/**
 * Drop-down list of sub-menus under the title bar, at the top right, y pixels from the top.
 */
public class MenuDialog extends Dialog {
    public Context context;
    public MenuAdapter adapter;
    public ListView menuContainer;

    public MenuDialog(Context context, int y) {
        super(context);
        this.context = context;
        // Window features have to be requested before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu);
        setCanceledOnTouchOutside(true);
        menuContainer = (ListView) findViewById(R.id.menu_container);
        // With gravity TOP|RIGHT, y is an offset from the top edge, so y = 120 places the dialog
        // 120 px below the top.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
