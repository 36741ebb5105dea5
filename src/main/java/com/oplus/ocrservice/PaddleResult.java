package com.oplus.ocrservice;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a result rectangle with the image width and height it refers to.
 */
public final class PaddleResult implements Parcelable {
    public RectF mResultRectF;
    public int mImageWidth;
    public int mImageHeight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The RectF is written as a nested Parcelable with its class name, so it can be null. The
        // two ints follow it in a fixed order.
        dest.writeParcelable(mResultRectF, flags);
        dest.writeInt(mImageWidth);
        dest.writeInt(mImageHeight);
    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<PaddleResult> CREATOR = new Parcelable.Creator<PaddleResult>() {
        /**
         * Create the result from a parcel.
         *
         * @param in the parcel
         * @return the result
         */
        public PaddleResult createFromParcel(Parcel in) {
            PaddleResult more = new PaddleResult();
            // RectF's own class loader is used so the nested Parcelable can be resolved. It must
            // be read before the width and height, matching the write order.
            more.mResultRectF = in.readParcelable(RectF.class.getClassLoader());
            more.mImageWidth = in.readInt();
            more.mImageHeight = in.readInt();
            return more;
        }

        /**
         * Create a result array.
         *
         * @param size the size
         * @return the array
         */
        public PaddleResult[] newArray(int size) {
            return new PaddleResult[size];
        }
    };

}
