/*
 * Nests a subclass of the R-platform event-hub callback. Its state-change handler builds a
 * DeviceEventResultWrapper around the incoming result and then ends by throwing.
 */
package com.heytap.addon.eventhub.sdk;

import com.oplus.eventhub.sdk.aidl.DeviceEventResult;

import wrapper.DeviceEventResultWrapper;

public class EventCallback {

    public static class EventCallBackImplR extends com.oplus.eventhub.sdk.EventCallback {

        private EventCallback mEventCallback;
        public EventCallBackImplR(EventCallback callback) {
        }

        public void onEventStateChanged(DeviceEventResult deviceEventResult) {
            new DeviceEventResultWrapper(deviceEventResult);
            throw null;
        }
    }
}
