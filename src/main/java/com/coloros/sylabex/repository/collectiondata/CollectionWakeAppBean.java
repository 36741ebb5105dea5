/*
 * Gson-mapped bean naming an application by package name and display name, read and written
 * through the JSON keys packageName and appName; @Keep preserves it under code shrinking.
 */
package com.coloros.sylabex.repository.collectiondata;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

/**
 * 唤醒应用
 */
@Keep
public class CollectionWakeAppBean {

    /**
     * 包名
     */
    @SerializedName("packageName")
    private String mPackageName;
    /**
     * 应用名称
     */
    @SerializedName("appName")
    private String mAppName;

    /**
     * Stores both strings as given; neither is checked for null or emptiness.
     */
    public CollectionWakeAppBean(String packageName, String appName) {
        this.mPackageName = packageName;
        this.mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}
