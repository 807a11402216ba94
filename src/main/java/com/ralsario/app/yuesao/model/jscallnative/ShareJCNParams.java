/*
 * Share options on top of the base JCNParams fields: a content type, a description, an image
 * address and a flag for sharing to a timeline. The constructor starts at type 0 with empty
 * strings and the flag off. The parcel order is base fields, the int, the two strings, then the
 * flag byte.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareJCNParams extends JCNParams implements Parcelable {
    /**
     * 分享类型 0 链接 1 图片
     */
    public int share_type;
    /**
     * 分享描述
     */
    public String desc;
    /**
     * 分享图片地址
     */
    public String imgurl;
    /**
     * 是否分享到朋友圈
     */
    public boolean isTimeline;

    public ShareJCNParams() {
        share_type = 0;
        desc = "";
        imgurl = "";
        isTimeline = false;
    }

    protected ShareJCNParams(Parcel in) {
        super(in);
        share_type = in.readInt();
        desc = in.readString();
        imgurl = in.readString();
        // A non-zero byte reads as true, matching the 1 or 0 byte written by writeToParcel.
        isTimeline = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(share_type);
        dest.writeString(desc);
        dest.writeString(imgurl);
        dest.writeByte((byte) (isTimeline ? 1 : 0));
    }

    public static final Creator<ShareJCNParams> CREATOR = new Creator<ShareJCNParams>() {
        @Override
        public ShareJCNParams createFromParcel(Parcel in) {
            return new ShareJCNParams(in);
        }

        @Override
        public ShareJCNParams[] newArray(int size) {
            return new ShareJCNParams[size];
        }
    };
}
