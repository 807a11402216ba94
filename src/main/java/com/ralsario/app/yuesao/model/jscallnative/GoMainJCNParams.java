/*
 * Parameters naming a home target: one string carried on top of the base JCNParams fields and
 * parcelled after them.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

public class GoMainJCNParams extends JCNParams implements Parcelable {

    /**
     * home
     * order
     */
    public String home;

    public GoMainJCNParams() {
        this.home = "";
    }

    protected GoMainJCNParams(Parcel in) {
        // super(in) consumes the base fields first, matching the super.writeToParcel call that
        // comes before writing home.
        super(in);
        home = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(home);
    }

    public static final Creator<GoMainJCNParams> CREATOR = new Creator<GoMainJCNParams>() {
        @Override
        public GoMainJCNParams createFromParcel(Parcel in) {
            return new GoMainJCNParams(in);
        }

        @Override
        public GoMainJCNParams[] newArray(int size) {
            return new GoMainJCNParams[size];
        }
    };
}
