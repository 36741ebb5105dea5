package com.coloros.sylabex.repository.collectiondata;

import a6.c_2;

import annotation.ClassMetadata;

/**
 * 唤醒应用
 */
@ClassMetadata
public class CollectionWakeAppBean {

    /**
     * 包名
     */
    @c_2("packageName")
    private String mPackageName;
    /**
     * 应用名称
     */
    @c_2("appName")
    private String mAppName;

    /**
     * Stores the package name and app name as given, with no null or empty check.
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
