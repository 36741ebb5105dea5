/*
 * Holds one classification result as a parcelable record: an integer id, a float score and a
 * string label, all public and mutable. writeToParcel and CREATOR must use the same field order
 * (int, float, then string) so that an object rebuilt across a Binder call matches the one
 * written.
 */
package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassifyLabel implements Parcelable {
    public int mId = 0;
    public float mScore = 0;
    /**
     * May stay null, since Parcel writeString and readString carry null through unchanged.
     */
    public String mLabel = null;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ClassifyLabel [mId=").append(mId);
        stringBuilder.append(", mScore=").append(mScore);
        stringBuilder.append(", mLabel=").append(mLabel).append("]");
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel. Changing one without the other misreads every
        // field.
        dest.writeInt(mId);
        dest.writeFloat(mScore);
        dest.writeString(mLabel);
    }

    public static final Creator<ClassifyLabel> CREATOR = new Creator<ClassifyLabel>() {
        public ClassifyLabel createFromParcel(Parcel in) {
            ClassifyLabel classifyLabel = new ClassifyLabel();
            classifyLabel.mId = in.readInt();
            classifyLabel.mScore = in.readFloat();
            classifyLabel.mLabel = in.readString();
            return classifyLabel;
        }

        public ClassifyLabel[] newArray(int size) {
            return new ClassifyLabel[size];
        }
    };
}
