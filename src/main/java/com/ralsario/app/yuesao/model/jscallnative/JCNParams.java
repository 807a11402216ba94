/*
 * Base parameter set shared by the subclasses: title, url, user id, clicked element id, tab index,
 * and success and fail markers. Subclasses call super(in) and super.writeToParcel first, so these
 * seven fields always lead the parcel and must keep this order. JSON is turned into an instance of
 * a chosen subclass through Gson, and parse failures are logged and returned as null.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valradex.aloha.framework.util.LogUtil;

import java.util.List;

public class JCNParams implements Parcelable {

    /**
     * 界面标题，左上角标题
     */
    public String title;
    /**
     * 新的h5 链接
     */
    public String url;

    /**
     * 用户id
     */
    public String userid;
    /**
     * 被点击的元素id
     */
    public String event_id;
    /**
     * 首页tab下标
     */
    public int tab_index;

    /**
     * 广播成功标识
     */
    public String success;

    /**
     * 广播失败标识
     */
    public String fail;

    /**
     * tab_index starts at -1 so an unset value differs from a real index 0; the strings start
     * empty rather than null.
     */
    public JCNParams() {
        this.title = "";
        this.url = "";
        this.userid = "";
        this.event_id = "";
        this.tab_index = -1;
        this.success = "";
        this.fail = "";
    }

    /**
     * Read order matches writeToParcel; a string written as null reads back as null, not as empty.
     */
    protected JCNParams(Parcel in) {
        title = in.readString();
        url = in.readString();
        userid = in.readString();
        event_id = in.readString();
        tab_index = in.readInt();
        success = in.readString();
        fail = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public int getTab_index() {
        return tab_index;
    }

    public void setTab_index(int tab_index) {
        this.tab_index = tab_index;
    }

    @Override
    public String toString() {
        // The text form covers five fields and leaves out success and fail.
        return "ParamUrl{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", userid='" + userid + '\'' +
                ", event_id='" + event_id + '\'' +
                ", tab_index='" + tab_index + '\'' +
                '}';
    }


    /**
     * Any Gson failure, such as malformed JSON, is caught and logged, and null is returned. Fields
     * missing from the JSON keep the defaults set by the class's no-arg constructor, which Gson
     * uses when it builds the object.
     */
    public static <T extends JCNParams> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.d("OkHttpUtils", e.getMessage());
            return null;
        }
    }

    public static <T extends JCNParams> List<T> fromJsonList(String json, List<T> list) {
        try {
            new Gson().fromJson(json, new TypeToken<T>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.d("OkHttpUtils", e.getMessage());
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order fixes the read order both in the Parcel constructor and in every
        // subclass, all of which read these fields first.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(userid);
        dest.writeString(event_id);
        dest.writeInt(tab_index);
        dest.writeString(success);
        dest.writeString(fail);
    }

    public static final Creator<JCNParams> CREATOR = new Creator<JCNParams>() {
        @Override
        public JCNParams createFromParcel(Parcel in) {
            // Builds base instances only. No type tag is written, so a subclass parcel must be
            // read with that subclass's own CREATOR.
            return new JCNParams(in);
        }

        @Override
        public JCNParams[] newArray(int size) {
            return new JCNParams[size];
        }
    };
}
