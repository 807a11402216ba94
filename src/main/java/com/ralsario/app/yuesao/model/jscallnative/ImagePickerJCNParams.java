/*
 * Options for picking and uploading images, layered on the base JCNParams fields: a size limit, a
 * count limit, a source choice, an extra id, a reply path and two display flags. The no-arg
 * constructor sets a 100 KB limit, one image and source 0, with empty strings and both flags off.
 * The parcel order is base fields, three ints, two strings, then two flag bytes.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePickerJCNParams extends JCNParams implements Parcelable {

    /**
     * size字段用来设置图片上传大小的,
     * 如果size为100的话  那么最终上传的最大size 在100KB
     * 单位是kb
     */
    public int size;

    /**
     * 图片选择最大张数   默认是1张
     */
    public int maxCount;

    /**
     * 图片选择来源  0相机 + 相册 1 相机 2 相册
     */
    public int sourceType;

    /**
     * 自定义参数，默认为空不发送，其他id会随着图片一起发给服务器
     */
    public String cardType;

    /**
     * 响应路径，如果不写这个字段，则使用服务器返回的路径；如果写了，则直接使用响应路径
     */
    public String path;

    /**
     * 是否显示预览结果
     */
    public boolean isShowResult;

    /**
     * 是否展示编辑按钮
     */
    public boolean isEditable;

    public ImagePickerJCNParams() {
        this.size = 100;
        this.maxCount = 1;
        this.sourceType = 0;
        this.cardType = "";
        this.path = "";
        this.isShowResult = false;
        this.isEditable = false;
    }

    protected ImagePickerJCNParams(Parcel in) {
        super(in);
        // Reads mirror writeToParcel field for field; adding a field on only one side would
        // misalign everything after it.
        size = in.readInt();
        maxCount = in.readInt();
        sourceType = in.readInt();
        cardType = in.readString();
        path = in.readString();
        isShowResult = in.readByte() != 0;
        isEditable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(size);
        dest.writeInt(maxCount);
        dest.writeInt(sourceType);
        dest.writeString(cardType);
        dest.writeString(path);
        // Booleans are stored as 1 or 0 bytes, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isShowResult ? 1 : 0));
        dest.writeByte((byte) (isEditable ? 1 : 0));
    }

    public static final Creator<ImagePickerJCNParams> CREATOR = new Creator<ImagePickerJCNParams>() {
        @Override
        public ImagePickerJCNParams createFromParcel(Parcel in) {
            return new ImagePickerJCNParams(in);
        }

        @Override
        public ImagePickerJCNParams[] newArray(int size) {
            return new ImagePickerJCNParams[size];
        }
    };
}
