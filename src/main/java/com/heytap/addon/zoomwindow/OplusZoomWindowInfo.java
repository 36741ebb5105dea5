/*
 * Parcelable holder for the state of a zoom window: its rectangle, rotation, visibility, the
 * package names and user ids of the locked and zoomed apps, input flags, and four more fields tied
 * to API 30. An instance can be created empty, copied field by field from either of two platform
 * info types, or read back from a Parcel. writeToParcel and the Parcel constructor have to keep
 * the same field order and types, because a Parcel stores no field tags.
 */
package com.heytap.addon.zoomwindow;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.color.zoomwindow.ColorZoomWindowInfo;

public class OplusZoomWindowInfo implements Parcelable {

    public Rect zoomRect;
    public int rotation;
    public boolean windowShown;
    public String lockPkg;
    public String zoomPkg;
    public int lockUserId;
    public int zoomUserId;
    public boolean inputShow;
    /**
     * TargetApi only tells lint that these fields relate to API level 30; the fields exist and are
     * parcelled at every API level.
     */
    @TargetApi(30)
    public String cpnName;
    @TargetApi(30)
    public int lastExitMethod;
    @TargetApi(30)
    public int inputMethodType;
    @TargetApi(30)
    public Bundle extension;

    /**
     * Parcel readers locate this field by its name, CREATOR; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<OplusZoomWindowInfo> CREATOR
            = new Creator<OplusZoomWindowInfo>() {

        @Override
        public OplusZoomWindowInfo createFromParcel(Parcel in) {
            return new OplusZoomWindowInfo(in);
        }

        @Override
        public OplusZoomWindowInfo[] newArray(int size) {
            return new OplusZoomWindowInfo[size];
        }
    };

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(zoomRect, flags);
        dest.writeInt(rotation);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (windowShown ? 1 : 0));
        dest.writeString(lockPkg);
        dest.writeString(zoomPkg);
        dest.writeInt(lockUserId);
        dest.writeInt(zoomUserId);
        dest.writeByte((byte) (inputShow ? 1 : 0));
        dest.writeString(cpnName);
        dest.writeInt(lastExitMethod);
        dest.writeInt(inputMethodType);
        dest.writeBundle(extension);
    }

    public OplusZoomWindowInfo() {
    }

    /**
     * Plain reference assignment, so the Rect and Bundle are shared with the source object and not
     * cloned.
     */
    public OplusZoomWindowInfo(com.oplus.zoomwindow.OplusZoomWindowInfo oplusZoomWindowInfo) {
        this.zoomRect = oplusZoomWindowInfo.zoomRect;
        this.rotation = oplusZoomWindowInfo.rotation;
        this.windowShown = oplusZoomWindowInfo.windowShown;
        this.lockPkg = oplusZoomWindowInfo.lockPkg;
        this.zoomPkg = oplusZoomWindowInfo.zoomPkg;
        this.lockUserId = oplusZoomWindowInfo.lockUserId;
        this.zoomUserId = oplusZoomWindowInfo.zoomUserId;
        this.inputShow = oplusZoomWindowInfo.inputShow;
        this.cpnName = oplusZoomWindowInfo.cpnName;
        this.lastExitMethod = oplusZoomWindowInfo.lastExitMethod;
        this.inputMethodType = oplusZoomWindowInfo.inputMethodType;
        this.extension = oplusZoomWindowInfo.extension;
    }

    /**
     * Only the first eight fields are copied, so cpnName and extension stay null while
     * lastExitMethod and inputMethodType stay 0.
     */
    public OplusZoomWindowInfo(ColorZoomWindowInfo colorZoomWindowInfo) {
        this.zoomRect = colorZoomWindowInfo.zoomRect;
        this.rotation = colorZoomWindowInfo.rotation;
        this.windowShown = colorZoomWindowInfo.windowShown;
        this.lockPkg = colorZoomWindowInfo.lockPkg;
        this.zoomPkg = colorZoomWindowInfo.zoomPkg;
        this.lockUserId = colorZoomWindowInfo.lockUserId;
        this.zoomUserId = colorZoomWindowInfo.zoomUserId;
        this.inputShow = colorZoomWindowInfo.inputShow;
    }

    /**
     * Reads each field in the exact order writeToParcel wrote it, using Rect's class loader to
     * rebuild zoomRect.
     */
    protected OplusZoomWindowInfo(Parcel in) {
        zoomRect = in.readParcelable(Rect.class.getClassLoader());
        rotation = in.readInt();
        windowShown = in.readByte() != 0;
        lockPkg = in.readString();
        zoomPkg = in.readString();
        lockUserId = in.readInt();
        zoomUserId = in.readInt();
        inputShow = in.readByte() != 0;
        cpnName = in.readString();
        lastExitMethod = in.readInt();
        inputMethodType = in.readInt();
        extension = in.readBundle();
    }
}
