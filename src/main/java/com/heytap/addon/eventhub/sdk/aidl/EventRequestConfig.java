/*
 * Wraps an event-hub request configuration from the R or Q platform package and chooses the branch
 * with VersionUtils.isAtLeastR() in every method. Building from a set of DeviceEvent wrappers
 * unwraps each one into a platform set before creating the platform config. getDeviceEventSet does
 * the reverse and rewraps each platform event in a new DeviceEvent. The Parcelable methods
 * delegate to the platform config, so writing and reading both go through the same platform type.
 */
package com.heytap.addon.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArraySet;

import java.util.HashSet;

import version.VersionUtils;

public class EventRequestConfig implements Parcelable {
    private com.oplus.eventhub.sdk.aidl.EventRequestConfig mEventRequestConfigR;
    private com.coloros.eventhub.sdk.aidl.EventRequestConfig mEventRequestConfigQ;

    /**
     * Each element must have been built for the current branch; otherwise its getter returns null
     * and that null goes into the platform set. A null set throws NullPointerException at the
     * loop, and an empty set gives an empty platform config.
     */
    public EventRequestConfig(ArraySet<DeviceEvent> deviceEventSet) {
        if (VersionUtils.isAtLeastR()) {
            ArraySet<com.oplus.eventhub.sdk.aidl.DeviceEvent> set = new ArraySet<>();
            // Two wrappers around the same platform event produce a single entry, because ArraySet
            // keeps no duplicates.
            for (DeviceEvent deviceEvent : deviceEventSet) {
                set.add(deviceEvent.getDeviceEventR());
            }
            mEventRequestConfigR = new com.oplus.eventhub.sdk.aidl.EventRequestConfig(set);
        } else {
            ArraySet<com.coloros.eventhub.sdk.aidl.DeviceEvent> set = new ArraySet<>();
            for (DeviceEvent deviceEvent : deviceEventSet) {
                set.add(deviceEvent.getDeviceEventQ());
            }
            mEventRequestConfigQ = new com.coloros.eventhub.sdk.aidl.EventRequestConfig(set);
        }
    }

    /**
     * Returns what the platform config reports, without converting it.
     */
    public HashSet<Integer> getAllEvents() {
        if (VersionUtils.isAtLeastR()) {
            return mEventRequestConfigR.getAllEvents();
        } else {
            return mEventRequestConfigQ.getAllEvents();
        }
    }

    /**
     * Builds a new ArraySet on every call, so changes to the returned set do not reach the
     * platform config. Each element is a new wrapper, so wrappers from separate calls are distinct
     * objects.
     */
    public ArraySet<DeviceEvent> getDeviceEventSet() {
        if (VersionUtils.isAtLeastR()) {
            ArraySet<DeviceEvent> deviceEventSet = new ArraySet<>();
            for (com.oplus.eventhub.sdk.aidl.DeviceEvent deviceEvent : mEventRequestConfigR.getDeviceEventSet()) {
                deviceEventSet.add(new DeviceEvent(deviceEvent));
            }
            return deviceEventSet;
        } else {
            ArraySet<DeviceEvent> deviceEventSet = new ArraySet<>();
            for (com.coloros.eventhub.sdk.aidl.DeviceEvent deviceEvent : mEventRequestConfigQ.getDeviceEventSet()) {
                deviceEventSet.add(new DeviceEvent(deviceEvent));
            }
            return deviceEventSet;
        }
    }

    /**
     * Only one of the two platform getters returns non-null, depending on the branch taken at
     * construction.
     */
    public com.coloros.eventhub.sdk.aidl.EventRequestConfig getEventRequestConfigQ() {
        return mEventRequestConfigQ;
    }

    public com.oplus.eventhub.sdk.aidl.EventRequestConfig getEventRequestConfigR() {
        return mEventRequestConfigR;
    }

    /**
     * Reads through the platform config's Parcel constructor, mirroring writeToParcel, so data
     * written on one branch must be read on the same branch.
     */
    public EventRequestConfig(Parcel source) {
        if (VersionUtils.isAtLeastR()) {
            mEventRequestConfigR = new com.oplus.eventhub.sdk.aidl.EventRequestConfig(source);
        } else {
            mEventRequestConfigQ = new com.coloros.eventhub.sdk.aidl.EventRequestConfig(source);
        }
    }

    @Override
    public int describeContents() {
        if (VersionUtils.isAtLeastR()) {
            return mEventRequestConfigR.describeContents();
        } else {
            return mEventRequestConfigQ.describeContents();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates completely, so the parcel layout is the platform config's own.
        if (VersionUtils.isAtLeastR()) {
            mEventRequestConfigR.writeToParcel(dest, flags);
        } else {
            mEventRequestConfigQ.writeToParcel(dest, flags);
        }
    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Creator<EventRequestConfig> CREATOR = new Creator<EventRequestConfig>() {
        @Override
        public EventRequestConfig createFromParcel(Parcel source) {
            return new EventRequestConfig(source);
        }

        @Override
        public EventRequestConfig[] newArray(int size) {
            return new EventRequestConfig[size];
        }
    };
}
