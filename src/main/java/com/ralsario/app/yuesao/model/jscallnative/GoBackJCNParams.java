/*
 * Parameters for returning from a web screen. They extend the base JCNParams fields with a tag, a
 * script callback name and its arguments, and two flags. Both flags default to true. The parcel
 * holds the base fields first, then these fields in order, with each boolean stored as a single
 * byte.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

public class GoBackJCNParams extends JCNParams implements Parcelable {

    /**
     * 映射tag 到webActivity
     */
    public String tag;
    /**
     * 调用结束后 回调js 的方法名称
     */
    public String method;
    /**
     * 调用结束后 回调js 的参数列表
     */
    public String methodparams;

    /**
     * 结束WebActivity 是否带动画
     */
    public boolean isAnimated;

    /**
     * WebActivity中的IsOnBackClicked 值
     */
    public boolean isOnBackClicked;

    public GoBackJCNParams() {
        tag = "";
        method = "";
        methodparams = "";
        isAnimated = true;
        isOnBackClicked = true;
    }

    protected GoBackJCNParams(Parcel in) {
        super(in);
        tag = in.readString();
        method = in.readString();
        methodparams = in.readString();
        // Any non-zero byte reads as true. The order here must match writeToParcel exactly, or
        // every later field shifts.
        isAnimated = in.readByte() != 0;
        isOnBackClicked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so that super(in) in the Parcel constructor reads them before
        // the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeString(tag);
        dest.writeString(method);
        dest.writeString(methodparams);
        dest.writeByte((byte) (isAnimated ? 1 : 0));
        dest.writeByte((byte) (isOnBackClicked ? 1 : 0));
    }

    public static final Creator<GoBackJCNParams> CREATOR = new Creator<GoBackJCNParams>() {
        @Override
        public GoBackJCNParams createFromParcel(Parcel in) {
            return new GoBackJCNParams(in);
        }

        @Override
        public GoBackJCNParams[] newArray(int size) {
            return new GoBackJCNParams[size];
        }
    };
}
