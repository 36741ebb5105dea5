// Stand-in for the pre-R vendor OS event-hub request (mirror of com.oplus.eventhub.sdk.aidl.EventRequestConfig).
package com.coloros.eventhub.sdk.aidl;

import android.os.Parcel;
import android.util.ArraySet;

import java.util.HashSet;

public class EventRequestConfig {
    private final ArraySet<DeviceEvent> mDeviceEventSet;

    public EventRequestConfig(ArraySet<DeviceEvent> deviceEventSet) {
        mDeviceEventSet = new ArraySet<>(deviceEventSet);
    }

    public EventRequestConfig(Parcel source) {
        mDeviceEventSet = new ArraySet<>();
        for (int n = source.readInt(); n > 0; n--) {
            mDeviceEventSet.add(new DeviceEvent(source));
        }
    }

    public HashSet<Integer> getAllEvents() {
        HashSet<Integer> events = new HashSet<>();
        for (DeviceEvent event : mDeviceEventSet) {
            events.add(event.getEventType());
        }
        return events;
    }

    public ArraySet<DeviceEvent> getDeviceEventSet() {
        return mDeviceEventSet;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDeviceEventSet.size());
        for (DeviceEvent event : mDeviceEventSet) {
            event.writeToParcel(dest);
        }
    }
}
