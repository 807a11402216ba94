/*
 * Opens a drop-down menu dialog for an item with sub-items, placed below the bar that holds the
 * tapped view. It builds a MenuAdapter bound to the new dialog, fills it with the item's
 * menuitems, sizes the list to its rows and shows the dialog.
 */
package com.ralsario.app.yuesao.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralsario.app.yuesao.android.ui.dialog.MenuDialog;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.valradex.aloha.android.ui.util.ListViewUtil;
import com.valradex.aloha.android.ui.util.ViewUtils;
import com.valradex.aloha.framework.util.DeviceUtil;
import com.lzy.imagepicker.R;

import java.util.List;

public final class ShowMenuDialogListener implements View.OnClickListener {
    final View view;
    final Context context;
    final MenuItem item;
    public ShowMenuDialogListener(View view, Context context, MenuItem item) {
        this.view = view;
        this.context = context;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // Computes the offset below the bar as the height of the view's grandparent, minus the
        // status bar height, plus a padding dimension. For example, a 120px bar, a 50px status bar
        // and 10px padding give 80px, which is added to the bar's Y.
        int height = ((View) view.getParent().getParent()).getHeight() - DeviceUtil
                .getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen
                .common_padding_10px);
        MenuDialog dialog = new MenuDialog(context, ViewUtils.getY((View) view.getParent()
                .getParent()) + height);
        List<MenuItem> menuitems = item.menuitems;
        dialog.adapter = new MenuAdapter((Activity) dialog.context, dialog);
        MenuAdapter menuAdapter = dialog.adapter;
        // A null or empty menuitems list leaves the adapter's items null, so the dialog shows no
        // rows.
        if (menuitems != null && menuitems.size() > 0) {
            menuAdapter.items = menuitems;
            menuAdapter.notifyDataSetChanged();
        }
        dialog.menuContainer.setAdapter(dialog.adapter);
        ListViewUtil.setListViewHeightBasedOnChildren(dialog.menuContainer, true, false);
        dialog.show();
    }
}
