/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step and only the instance itself crosses a parcel.
 */
package com.mivorio.dev742675.app914305;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

    };

    private AudioItem(Parcel in) {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
    }

}
