/*
 * Holds one detected bounding box (left, top, right, bottom) with its scores, class ids, a major
 * flag and the source image size, and copies it across Android Parcels. The fields are public and
 * also reachable through the getm/setm accessors. The Parcel constructor and writeToParcel must
 * walk the same twelve values in the same order, because a Parcel carries no field names. CREATOR
 * is what Android uses to rebuild instances on the receiving side.
 */
package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

public class DetResult implements Parcelable {
    /**
     * Android calls this to rebuild a DetResult from a parcel and to allocate typed arrays;
     * newArray returns an array whose slots are all null until filled.
     */
    public static final Parcelable.Creator<DetResult> CREATOR =
            new Parcelable.Creator<DetResult>() {
                public DetResult createFromParcel(Parcel parcel) {
                    return new DetResult(parcel);
                }

                public DetResult[] newArray(int i) {
                    return new DetResult[i];
                }
            };
    public float area;
    public float bottom;
    public float centerness;
    public float conf;
    public int objectCls;
    public int cls;
    public float left;
    public float right;
    public float top;
    public boolean isMajor;
    public int imageHeight;
    public int imageWidth;
    /**
     * Leaves every field at its Java default, so all numbers are zero and isMajor is false.
     */
    public DetResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: objectCls, the four edges, conf, area,
     * centerness, cls, the major flag, then width and height. Reordering either side shifts every
     * later value into the wrong field.
     */
    public DetResult(Parcel parcel) {
        objectCls = parcel.readInt();
        left = parcel.readFloat();
        top = parcel.readFloat();
        right = parcel.readFloat();
        bottom = parcel.readFloat();
        conf = parcel.readFloat();
        area = parcel.readFloat();
        centerness = parcel.readFloat();
        cls = parcel.readInt();
        // The boolean travels as a byte, and any nonzero byte reads as true.
        isMajor = parcel.readByte() != 0;
        imageWidth = parcel.readInt();
        imageHeight = parcel.readInt();
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public float getmArea() {
        return this.area;
    }

    public float getmBottom() {
        return this.bottom;
    }

    public float getmCenterness() {
        return this.centerness;
    }

    public int getmCls() {
        return this.cls;
    }

    public float getmConf() {
        return this.conf;
    }

    public int getmImageHeight() {
        return this.imageHeight;
    }

    public int getmImageWidth() {
        return this.imageWidth;
    }

    public float getmLeft() {
        return this.left;
    }

    public int getmObjectCls() {
        return this.objectCls;
    }

    public float getmRight() {
        return this.right;
    }

    public float getmTop() {
        return this.top;
    }

    public boolean ismIsMajor() {
        return this.isMajor;
    }

    public void setmArea(float f) {
        this.area = f;
    }

    public void setmBottom(float f) {
        this.bottom = f;
    }

    public void setmCenterness(float f) {
        this.centerness = f;
    }

    public void setmCls(int i) {
        this.cls = i;
    }

    public void setmConf(float f) {
        this.conf = f;
    }

    public void setmImageHeight(int i) {
        this.imageHeight = i;
    }

    public void setmImageWidth(int i) {
        this.imageWidth = i;
    }

    public void setmIsMajor(boolean z) {
        this.isMajor = z;
    }

    public void setmLeft(float f) {
        this.left = f;
    }

    public void setmObjectCls(int i) {
        this.objectCls = i;
    }

    public void setmRight(float f) {
        this.right = f;
    }

    public void setmTop(float f) {
        this.top = f;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.objectCls);
        parcel.writeFloat(this.left);
        parcel.writeFloat(this.top);
        parcel.writeFloat(this.right);
        parcel.writeFloat(this.bottom);
        parcel.writeFloat(this.conf);
        parcel.writeFloat(this.area);
        parcel.writeFloat(this.centerness);
        parcel.writeInt(this.cls);
        // Writes 1 or 0, so the constructor's nonzero test restores the same flag.
        parcel.writeByte(this.isMajor ? 1 : (byte) 0);
        // Width precedes height here, unlike the field declarations, so keep this order matched
        // with the constructor.
        parcel.writeInt(this.imageWidth);
        parcel.writeInt(this.imageHeight);
    }
}
