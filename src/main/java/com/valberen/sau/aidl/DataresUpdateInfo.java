/*
 * Carries the state of a data-resource update across processes: a business code, current and new
 * version numbers, byte counts, download speed, a status and a flag. writeToParcel flattens an
 * object, and CREATOR rebuilds it through the Parcel constructor, so the two must list the fields
 * in the same order.
 */
package com.valberen.sau.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DataresUpdateInfo implements Parcelable {
    public String busCode;
    public long currentSize;
    public int currentVersion;
    public long downloadSpeed;
    /**
     * Only the no-argument constructor keeps -1, because the copy and Parcel constructors
     * overwrite it with the source value.
     */
    public int downloadStatus = -1;
    public int flag;
    public int newVersion;
    public long totalSize;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // This sequence of a string, two ints, three longs and two ints must match the Parcel
        // constructor exactly, since Parcel stores values without names. Swapping currentSize and
        // totalSize on one side alone would silently swap their values.
        parcel.writeString(this.busCode);
        parcel.writeInt(this.currentVersion);
        parcel.writeInt(this.newVersion);
        parcel.writeLong(this.currentSize);
        parcel.writeLong(this.totalSize);
        parcel.writeLong(this.downloadSpeed);
        parcel.writeInt(this.downloadStatus);
        parcel.writeInt(this.flag);
    }

    public static final Parcelable.Creator<DataresUpdateInfo> CREATOR = new Parcelable.Creator<DataresUpdateInfo>() {
        @Override // android.os.Parcelable.Creator
        public DataresUpdateInfo createFromParcel(Parcel parcel) {
            return new DataresUpdateInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public DataresUpdateInfo[] newArray(int i) {
            return new DataresUpdateInfo[i];
        }
    };

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("busCode=");
        sb.append(this.busCode);
        sb.append(", currentVersion=");
        sb.append(this.currentVersion);
        sb.append(", newVersion=");
        sb.append(this.newVersion);
        sb.append(", currentSize=");
        sb.append(this.currentSize);
        sb.append(", downloadSpeed=");
        sb.append(this.downloadSpeed);
        sb.append(", downloadStatus=");
        sb.append(this.downloadStatus);
        sb.append(", flag=");
        sb.append(this.flag);
        return sb.toString();
    }

    public DataresUpdateInfo() {
    }

    /**
     * Copies each field one by one. busCode shares the same immutable String, and a null info
     * throws NullPointerException.
     */
    public DataresUpdateInfo(DataresUpdateInfo info) {
        this.busCode = info.busCode;
        this.currentVersion = info.currentVersion;
        this.newVersion = info.newVersion;
        this.totalSize = info.totalSize;
        this.currentSize = info.currentSize;
        this.downloadSpeed = info.downloadSpeed;
        this.downloadStatus = info.downloadStatus;
        this.flag = info.flag;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and a null busCode comes back as
     * null.
     */
    protected DataresUpdateInfo(Parcel parcel) {
        this.busCode = parcel.readString();
        this.currentVersion = parcel.readInt();
        this.newVersion = parcel.readInt();
        this.currentSize = parcel.readLong();
        this.totalSize = parcel.readLong();
        this.downloadSpeed = parcel.readLong();
        this.downloadStatus = parcel.readInt();
        this.flag = parcel.readInt();
    }
}
