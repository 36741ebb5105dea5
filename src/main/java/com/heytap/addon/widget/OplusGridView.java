/*
 * Wraps one of two platform grid views, chosen by PlatformUtil.isOplus() when the wrapper is
 * built, and exposes the wrapped view through a getter for each platform. setAppInfo checks the
 * same platform condition again, turns the rows of AppInfo into a row array of the matching item
 * type, and hands that array to whichever wrapped view the constructor created.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.view.View;

import com.color.widget.ColorGridView;
import com.color.widget.ColorItem;
import com.oplus.widget.OplusItem;

import platform.PlatformUtil;
import model.AppInfo;

public class OplusGridView extends View {

    /**
     * Shared by every instance; the static block assigns it once, when the class loads.
     */
    public static int columnCount;
    /**
     * The constructor creates only one of these two views and leaves the other null, so the getter
     * for the other platform returns null.
     */
    private ColorGridView colorGridView;
    private com.oplus.widget.OplusGridView oplusGridView;

    static {
        if (PlatformUtil.isOplus()) {
            columnCount = 4;
        } else {
            columnCount = 4;
        }
    }

    public OplusGridView(Context context) {
        super(context);
        if (PlatformUtil.isOplus()) {
            this.oplusGridView = new com.oplus.widget.OplusGridView(context);
        } else {
            this.colorGridView = new ColorGridView(context);
        }
    }

    public ColorGridView getColorGridView() {
        return colorGridView;
    }

    public com.oplus.widget.OplusGridView getOplusGridView() {
        return oplusGridView;
    }

    /**
     * appInfoArr and each of its rows must be non-null because their lengths are read; with an
     * empty outer array, the loop is skipped and an empty item array goes to the wrapped view.
     */
    public void setAppInfo(AppInfo[][] appInfoArr) {
        int length = appInfoArr.length;
        if (PlatformUtil.isOplus()) {
            // The outer array gets one slot per AppInfo row, and its inner arrays start out null.
            OplusItem[][] items = new OplusItem[length][];
            for (int i = 0; i < length; i++) {
                AppInfo[] appInfos = appInfoArr[i];
                if (appInfos.length > 0) {
                    OplusItem[] itemInfos = items[i];
                    AppInfo appInfo = appInfos[0];
                    throw null;
                }
            }
            oplusGridView.setAppInfo(items);
        } else {
            ColorItem[][] items = new ColorItem[length][];
            for (int i = 0; i < length; i++) {
                AppInfo[] appInfos = appInfoArr[i];
                if (appInfos.length > 0) {
                    ColorItem[] itemInfos = items[i];
                    AppInfo appInfo = appInfos[0];
                    throw null;
                }
            }
            colorGridView.setAppInfo(items);
        }
    }
}
