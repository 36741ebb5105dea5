/*
 * Wraps an event-hub DeviceEvent from either the R or the Q platform package. The type-specific
 * constructors store whichever object they are given, while the getters and the Parcel constructor
 * choose a side with VersionUtils.isAtLeastR(). EventRequestConfig uses
 * getDeviceEventR/getDeviceEventQ and these constructors to convert sets of wrappers to and from
 * platform sets.
 */
package com.heytap.addon.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import version.VersionUtils;

public class DeviceEvent implements Parcelable {

    private com.oplus.eventhub.sdk.aidl.DeviceEvent mDeviceEventR;
    private com.coloros.eventhub.sdk.aidl.DeviceEvent mDeviceEventQ;

    public DeviceEvent(com.oplus.eventhub.sdk.aidl.DeviceEvent deviceEvent) {
        this.mDeviceEventR = deviceEvent;
    }

    public DeviceEvent(com.coloros.eventhub.sdk.aidl.DeviceEvent deviceEvent) {
        this.mDeviceEventQ = deviceEvent;
    }

    /**
     * Precondition: the wrapper must have been built from the type that matches the current
     * version, because the version check, not the constructor used, picks the field read here.
     */
    public int getEventType() {
        if (VersionUtils.isAtLeastR()) {
            return mDeviceEventR.getEventType();
        } else {
            return mDeviceEventQ.getEventType();
        }
    }

    public int getEventStateType() {
        if (VersionUtils.isAtLeastR()) {
            return mDeviceEventR.getEventStateType();
        } else {
            return mDeviceEventQ.getEventStateType();
        }
    }

    public com.oplus.eventhub.sdk.aidl.DeviceEvent getDeviceEventR() {
        return mDeviceEventR;
    }

    public com.coloros.eventhub.sdk.aidl.DeviceEvent getDeviceEventQ() {
        return mDeviceEventQ;
    }

    /**
     * Hands parsing of the parcel to the platform DeviceEvent constructor for the current version.
     */
    public DeviceEvent(Parcel source) {
        if (VersionUtils.isAtLeastR()) {
            mDeviceEventR = new com.oplus.eventhub.sdk.aidl.DeviceEvent(source);
        } else {
            mDeviceEventQ = new com.coloros.eventhub.sdk.aidl.DeviceEvent(source);
        }
    }

    /**
     * Parcel rebuilds instances through the Parcel constructor above. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<DeviceEvent> CREATOR = new Creator<DeviceEvent>() {
        @Override
        public DeviceEvent createFromParcel(Parcel source) {
            return new DeviceEvent(source);
        }

        @Override
        public DeviceEvent[] newArray(int size) {
            return new DeviceEvent[size];
        }
    };

    /**
     * Returns 0, declaring no file descriptors in the parcel contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
