/*
 * Parcelable menu entry that can nest child entries in two lists, one for a popup menu and one for
 * a page menu. Fields are written in a fixed order that the Parcel constructor reads back in the
 * same order. Child lists reuse this class's CREATOR, so nesting works recursively at any depth.
 */
package com.ralsario.app.yuesao.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuItem implements Parcelable {

    public String menutitle;
    public String menuicon;
    public String menuuri;
    public ArrayList<MenuItem> menuitems;

    public String pagetitle;
    public ArrayList<MenuItem> pagemenu;


    /**
     * The strings start empty, but both child lists stay null until assigned.
     */
    public MenuItem() {
        this.menutitle = "";
        this.menuicon = "";
        this.menuuri = "";
        this.pagetitle = "";
    }

    protected MenuItem(Parcel in) {
        menutitle = in.readString();
        menuicon = in.readString();
        menuuri = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        menuitems = in.createTypedArrayList(MenuItem.CREATOR);
        pagetitle = in.readString();
        pagemenu = in.createTypedArrayList(MenuItem.CREATOR);
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    public boolean isShowMenuDialog() {
        // True only when menuitems holds at least one entry; a null or empty list both give false.
        return menuitems != null && menuitems.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menutitle);
        dest.writeString(menuicon);
        dest.writeString(menuuri);
        // Must sit between menuuri and pagetitle, matching the read order in the Parcel
        // constructor.
        dest.writeTypedList(menuitems);
        dest.writeString(pagetitle);
        dest.writeTypedList(pagemenu);
    }
}
