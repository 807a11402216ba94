/*
 * Carries a list of red-dot items after the base JCNParams fields, parcelled with the untyped list
 * methods writeList and readList.
 */
package com.ralsario.app.yuesao.model.jscallnative;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsario.app.yuesao.model.entity.RedPointItem;

import java.util.ArrayList;

public final class ShowRedsJCNParams extends JCNParams implements Parcelable {

    public ArrayList<RedPointItem> reds;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; the Parcel constructor reads it back at the same
        // position.
        dest.writeList(reds);
    }

    public ShowRedsJCNParams() {
    }

    protected ShowRedsJCNParams(Parcel in) {
        super(in);
        // The list is always created before reading, so a parcelled copy has a non-null list even
        // though the no-arg constructor leaves reds null.
        reds = new ArrayList<>();
        // The class loader lets readList resolve the element classes stored in the parcel.
        in.readList(reds, RedPointItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShowRedsJCNParams> CREATOR = new Creator<ShowRedsJCNParams>() {
        @Override
        public ShowRedsJCNParams createFromParcel(Parcel in) {
            return new ShowRedsJCNParams(in);
        }

        @Override
        public ShowRedsJCNParams[] newArray(int size) {
            return new ShowRedsJCNParams[size];
        }
    };
}
