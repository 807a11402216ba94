/*
 * Adapts a list of menu items to rows inside a menu dialog. The caller assigns the public items
 * list after construction. Each row shows the item's title with an optional icon resolved by name.
 * Tapping a row runs the listener from MenuClickListeners and then dismisses the owning dialog.
 */
package com.ralsario.app.yuesao.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.ui.dialog.MenuDialog;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.valradex.aloha.android.ui.util.BaseViewHolder;
import com.valradex.aloha.android.ui.util.ViewUtils;
import com.yuesao.yuesao58.R;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {
    public List<MenuItem> items;
    private MenuDialog dialog;
    private Activity context;
    public MenuAdapter(Activity context, MenuDialog dialog) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null items list shows as an empty menu rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    /**
     * Expects items to be non-null and position to be in range; getCount keeps the list view
     * within that range.
     */
    private MenuItem getMenuItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_menu, null);
        }
        final MenuItem item = getMenuItem(position);

        final TextView menuTitleTv = BaseViewHolder.get(convertView, R.id.menu_title_tv);
        // The icon is looked up among drawables by the name in menuicon; a result of zero or below
        // means no icon is set.
        int resId = ViewUtils.getResId(item.menuicon, R.drawable.class);
        if (resId > 0) {
            // The drawable is scaled to a square of the title bar icon size and placed left of the
            // text; padding between them is added only when the item has a title.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.titlebar_r_icon_size);
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            menuTitleTv.setCompoundDrawables(drawable, null, null, null);
            if(!TextUtils.isEmpty(item.menutitle)) {
                menuTitleTv.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.common_padding_10px));
            }
        }

        menuTitleTv.setText(item.menutitle);
        final View.OnClickListener listener = MenuClickListeners.createClickListener(context, convertView, item);
        // The click handler is replaced on each bind, so a recycled row acts for its current item;
        // the dialog is dismissed even when no listener was created.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return convertView;
    }
}
