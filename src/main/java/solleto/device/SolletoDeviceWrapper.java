/*
 * Wraps a share device and forwards equals and toString to the Oplus device when OshareCompat
 * reports an Oplus version, and to the Color device otherwise. The version check runs again on
 * each call.
 */
package solleto.device;

import com.color.solleto.ColorSolletoDevice;
import com.oplus.oshare.OplusOshareDevice;

import compat.OshareCompat;

public class SolletoDeviceWrapper {
    private ColorSolletoDevice colorDevice;
    private OplusOshareDevice oplusDevice;

    public SolletoDeviceWrapper(OplusOshareDevice oplusSolletoDevice) {
        this.oplusDevice = oplusSolletoDevice;
    }

    /**
     * Compares obj with the wrapped device itself, not with another wrapper's device.
     */
    public boolean equals(Object obj) {
        if (OshareCompat.isOplusVersion()) {
            return this.oplusDevice.equals(obj);
        }
        return this.colorDevice.equals(obj);
    }

    public String toString() {
        if (OshareCompat.isOplusVersion()) {
            return this.oplusDevice.toString();
        }
        return this.colorDevice.toString();
    }
}
