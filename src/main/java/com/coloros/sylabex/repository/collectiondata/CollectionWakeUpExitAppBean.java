/*
 * Mutable holder grouping a wake-up target app with an integer wake type and wake location, both
 * of which read -1 until set.
 */
package com.coloros.sylabex.repository.collectiondata;

import androidx.annotation.Keep;

/**
 * 跳转退出应用.
 */
@Keep
public class CollectionWakeUpExitAppBean {

    private CollectionWakeAppBean mWakeApp;

    /**
     * 唤醒类型
     */
    private int mWakeType = -1;

    /**
     * 唤醒位置
     */
    private int mWakeLocation = -1;

    public CollectionWakeAppBean getWakeApp() {
        return mWakeApp;
    }

    public int getWakeLocation() {
        return mWakeLocation;
    }

    public int getWakeType() {
        return mWakeType;
    }

    public void setWakeApp(CollectionWakeAppBean wakeApp) {
        this.mWakeApp = wakeApp;
    }

    public void setWakeLocation(int wakeLocation) {
        this.mWakeLocation = wakeLocation;
    }

    public void setWakeType(int wakeType) {
        this.mWakeType = wakeType;
    }
}
