/*
 * Parameters for opening a further web screen, adding a tag, a menu list and an older single
 * custom menu pair to the base fields. convertOld2New turns the older custom name and link into a
 * MenuItem appended to custommenus. getMenuCount and getCustomMenu then read that list with null
 * and bounds checks. isValid requires both the inherited url and title to be non-empty.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralsario.app.yuesao.model.entity.MenuItem;

import java.util.ArrayList;

public class GoNextJCNParams extends JCNParams implements Parcelable {

    /**
     *  映射tag 到webActivity
     */
    public String tag;

    /**
     * 自定义菜单的名称
     */
    public String custom;
    /**
     * 自定义菜单的链接
     */
    public String customurl;

    public ArrayList<MenuItem> custommenus;


    /**
     * 预留字段，默认0
     */
    public int jumptype;

    /**
     * custommenus is left null here, unlike the string fields, so readers must handle a missing
     * list.
     */
    public GoNextJCNParams() {
        this.tag = "";
        this.custom = "";
        this.customurl = "";
        this.jumptype = 0;
    }

    /**
     * Base fields are read first, then custommenus, tag, custom, customurl and jumptype. The order
     * must stay identical to writeToParcel.
     */
    protected GoNextJCNParams(Parcel in) {
        super(in);
        custommenus = in.createTypedArrayList(MenuItem.CREATOR);
        tag = in.readString();
        custom = in.readString();
        customurl = in.readString();
        jumptype = in.readInt();
    }

    public void convertOld2New() {
        // Acts only when both custom and customurl are non-empty. Each call appends another item,
        // so calling it twice adds the same menu twice.
        if (!TextUtils.isEmpty(custom) && !TextUtils.isEmpty(customurl)) {
            if (custommenus == null) {
                // Created on demand because the list is null after the no-arg constructor.
                custommenus = new ArrayList<>();
            }
            MenuItem item = new MenuItem();
            item.menutitle = custom;
            item.menuuri = customurl;
            custommenus.add(item);
        }
    }

    public int getMenuCount(){
        // A null list and an empty list both yield 0.
        if(custommenus != null && custommenus.size() > 0){
            return custommenus.size();
        }
        return 0;
    }

    public MenuItem getCustomMenu(int index){
        // Negative or out-of-range indexes and a null list give null instead of throwing; for
        // example, with two menus, index 2 returns null.
        if(custommenus != null && index >= 0 && index < custommenus.size()){
            return custommenus.get(index);
        }
        return null;
    }

    public boolean isValid() {
        // Both inherited fields must be present; an empty title fails even when the url is set.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null custommenus is written as a null marker and reads back as null, not as an empty
        // list.
        dest.writeTypedList(custommenus);
        dest.writeString(tag);
        dest.writeString(custom);
        dest.writeString(customurl);
        dest.writeInt(jumptype);
    }

    public static final Creator<GoNextJCNParams> CREATOR = new Creator<GoNextJCNParams>() {
        @Override
        public GoNextJCNParams createFromParcel(Parcel in) {
            return new GoNextJCNParams(in);
        }

        @Override
        public GoNextJCNParams[] newArray(int size) {
            return new GoNextJCNParams[size];
        }
    };
}
