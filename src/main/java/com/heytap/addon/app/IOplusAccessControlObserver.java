/*
 * Callback contract for access-control changes, invoked through OPlusAccessControlManager's binder
 * wrapper without change details.
 */
package com.heytap.addon.app;

public interface IOplusAccessControlObserver {
    void onEncryptEnableChange(boolean z);

    void onEncryptStateChange();

    void onHideEnableChange(boolean z);

    void onHideStateChange();
}
