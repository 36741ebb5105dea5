// Stand-in for the vendor OS event-hub event record: an event type and the state that is watched.
package com.oplus.eventhub.sdk.aidl;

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
