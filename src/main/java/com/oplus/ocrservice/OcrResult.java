package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Ocr result.
 */
public final class OcrResult implements Parcelable {
    public int mErrorCode;
    public String mJson;
    public String mText;
    public String mLanguage;
    public int mTextAngle;
    public String mOrientation;
    /**
     * Starts as an empty list so createFromParcel can append regions to it directly.
     */
    public List<OcrRegion> mRegions = new ArrayList<OcrResult.OcrRegion>();
    public int mOcrType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "OcrResult:" + mJson;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
        dest.writeString(mJson);
        dest.writeString(mText);
        dest.writeString(mLanguage);
        dest.writeInt(mTextAngle);
        dest.writeString(mOrientation);
        // writeTypedList calls each region's writeToParcel, so a region's layout is nested inside
        // this one.
        dest.writeTypedList(this.mRegions);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<OcrResult> CREATOR = new Creator<OcrResult>() {
        /**
         * Create the result from a parcel.
         *
         * @param in the parcel
         * @return the result
         */
        public OcrResult createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel wrote: error code, three strings, angle,
            // orientation, then the region list.
            OcrResult more = new OcrResult();
            more.mErrorCode = in.readInt();
            more.mJson = in.readString();
            more.mText = in.readString();
            more.mLanguage = in.readString();
            more.mTextAngle = in.readInt();
            more.mOrientation = in.readString();
            // readTypedList appends to the list passed in, which is why mRegions is initialised at
            // declaration.
            in.readTypedList(more.mRegions, OcrRegion.CREATOR);
            return more;
        }

        /**
         * Create a result array.
         *
         * @param size the size
         * @return the array
         */
        public OcrResult[] newArray(int size) {
            return new OcrResult[size];
        }
    };

    /**
     * A recognised text region.
     */
    public static class OcrRegion implements Parcelable {
        /**
         * Constructor
         */
        public OcrRegion() {
        }

        /**
         * The Mbounding box.
         */
        public String mBoundingBox;
        /**
         * The mContent.
         */
        public String mContent;
        /**
         * The Mtran content.
         */
        public String mTranContent;
        public int mParagraphId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "mBoundingBox:" + mBoundingBox + ",mContent:" + mContent + ",mTranContent:" + mTranContent
            + ",mParagraphId:" + mParagraphId;
        }

        @Override
        public void writeToParcel(Parcel d, int flags) {
            d.writeString(this.mBoundingBox);
            d.writeString(this.mContent);
            d.writeString(this.mTranContent);
        }

        /**
         * The constant CREATOR.
         */
        public static final Creator<OcrRegion> CREATOR = new Creator<OcrRegion>() {
            /**
             * Create a region from a parcel.
             *
             * @param in the parcel
             * @return the region
             */
            public OcrRegion createFromParcel(Parcel in) {
                return new OcrRegion(in);
            }

            /**
             * Create a region array.
             *
             * @param size the size
             * @return the array
             */
            public OcrRegion[] newArray(int size) {
                return new OcrRegion[size];
            }
        };

        /**
         * Instantiates a new Ocr region.
         *
         * @param in the in
         */
        public OcrRegion(Parcel in) {
            this.mBoundingBox = in.readString();
            this.mContent = in.readString();
            this.mTranContent = in.readString();
        }
    }
}
