// Stand-in for the pre-R vendor OS event-hub event record (mirror of com.oplus.eventhub.sdk.aidl.DeviceEvent).
package com.coloros.eventhub.sdk.aidl;

import android.os.Parcel;

public class DeviceEvent {
    private final int mEventType;
    private final int mEventStateType;

    public DeviceEvent(Parcel source) {
        mEventType = source.readInt();
        mEventStateType = source.readInt();
    }

    public int getEventType() {
        return mEventType;
    }

    public int getEventStateType() {
        return mEventStateType;
    }

    void writeToParcel(Parcel dest) {
        dest.writeInt(mEventType);
        dest.writeInt(mEventStateType);
    }
}
