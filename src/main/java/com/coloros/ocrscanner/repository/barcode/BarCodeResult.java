package com.coloros.ocrscanner.repository.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BarCodeResult for barcode scan engine scan result
 */
public class BarCodeResult implements Parcelable {

    public static final Creator<BarCodeResult> CREATOR = new Creator<BarCodeResult>() {
        @Override
        public BarCodeResult createFromParcel(Parcel in) {
            return new BarCodeResult(in);
        }

        @Override
        public BarCodeResult[] newArray(int size) {
            return new BarCodeResult[size];
        }
    };

    private String mContent;
    private BarCodeType mType;
    private String mScanStatus;
    private String mFrom;

    /**
     * BarCodeResult constructor
     *
     * @param content    content string for scanResult
     * @param type       scan Type {@link BarCodeType}
     * @param scanStatus scan Status
     * @param from       scan result return from which side
     */
    public BarCodeResult(String content, BarCodeType type, String scanStatus, String from) {
        // The fields are stored as given, with no checks, so any of them may be null.
        this.mContent = content;
        this.mScanStatus = scanStatus;
        this.mType = type;
        this.mFrom = from;
    }

    protected BarCodeResult(Parcel in) {
        mContent = in.readString();
        int position = in.readInt();
        // The enum travels as its ordinal, and -1 stands for null. Both processes need the same
        // BarCodeType constant order. An ordinal beyond values() throws
        // ArrayIndexOutOfBoundsException.
        mType = position == -1 ? null : BarCodeType.values()[position];
        mScanStatus = in.readString();
        mFrom = in.readString();
    }

    /**
     * get result content
     *
     * @return result content
     */
    public String getContent() {
        return mContent;
    }

    /**
     * get result type
     *
     * @return result type {@link BarCodeType}
     */
    public BarCodeType getType() {
        return mType;
    }

    /**
     * get scan status
     *
     * @return result scan status
     */
    public String getScanStatus() {
        return mScanStatus;
    }

    /**
     * get result return from which side
     *
     * @return result result return from which side
     */
    public String getFrom() {
        return mFrom;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContent);
        // The fields are written in the order content, type ordinal, status, from. The constructor
        // and readFromParcel read them in this same order, so all three must change together.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mScanStatus);
        dest.writeString(mFrom);
    }

    @Override
    public String toString() {
        return "BarCodeResult{" +
                "mContent='" + mContent + '\'' +
                ", mType=" + mType +
                ", mScanStatus='" + mScanStatus + '\'' +
                ", mFrom='" + mFrom + '\'' +
                '}';
    }

    /**
     * read BarCodeResult from parcel
     *
     * @param in Parcel to read
     */
    public void readFromParcel(Parcel in) {
        // This repeats the Parcel constructor step for step so an existing instance can be
        // refilled in place.
        mContent = in.readString();
        int position = in.readInt();
        mType = position == -1 ? null : BarCodeType.values()[position];
        mScanStatus = in.readString();
        mFrom = in.readString();
    }

    /**
     * enum of barcode scan result type
     */
    public enum BarCodeType {
        // no type
        NONE,
        // wifi result type
        WIFI,
        // instant scan result type
        INSTANT,
        // type for alipay scan result
        ALIPAY
    }
}
