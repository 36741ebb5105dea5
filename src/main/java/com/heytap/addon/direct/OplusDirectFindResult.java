/*
 * Wraps one of two platform direct-find result types and picks between them with
 * VersionUtils.isAtLeastR() on every call. Each constructor fills only the field for the current
 * branch. The setters let a callback swap in a result delivered by the platform. getBundle and
 * toString delegate to the current branch's field, so they need that field to be non-null.
 */
package com.heytap.addon.direct;

import android.os.Bundle;
import android.os.Parcel;

import com.color.direct.ColorDirectFindResult;

import version.VersionUtils;

public class OplusDirectFindResult {

    /**
     * Both branches assign the same key, so the value does not depend on the platform version.
     */
    public  static String  EXTRA_ERROR;
    static {
        if (VersionUtils.isAtLeastR()) {
            EXTRA_ERROR = "direct_find_error";
        } else {
            EXTRA_ERROR = "direct_find_error";
        }
    }

    private com.oplus.direct.OplusDirectFindResult mOplusDirectFindResult;
    private ColorDirectFindResult mColorDirectFindResult;

    /**
     * Allocates an empty platform result, which OplusDirectFindCallback overwrites through a
     * setter right away.
     */
    public OplusDirectFindResult() {
        if (VersionUtils.isAtLeastR()) {
            mOplusDirectFindResult = new com.oplus.direct.OplusDirectFindResult();
        } else {
            mColorDirectFindResult = new ColorDirectFindResult();
        }
    }

    public Bundle getBundle() {
        if (VersionUtils.isAtLeastR()) {
            return mOplusDirectFindResult.getBundle();
        } else {
            return mColorDirectFindResult.getBundle();
        }
    }

    /**
     * The setters do not check the version, so setting the other branch's field leaves getBundle
     * and toString reading the current branch's field.
     */
    public void setColorDirectFindResult(ColorDirectFindResult result) {
        mColorDirectFindResult = result;
    }
    public void setOplusDirectFindResult(com.oplus.direct.OplusDirectFindResult result) {
        mOplusDirectFindResult = result;
    }

    @Override
    public String toString() {
        if (VersionUtils.isAtLeastR()) {
            return mOplusDirectFindResult.toString();
        } else {
            return mColorDirectFindResult.toString();
        }
    }

    /**
     * Parses the parcel with the constructor of whichever platform type matches the current
     * version.
     */
    public OplusDirectFindResult(Parcel source) {
        if (VersionUtils.isAtLeastR()) {
            mOplusDirectFindResult = new com.oplus.direct.OplusDirectFindResult(source);
        } else {
            mColorDirectFindResult = new ColorDirectFindResult(source);
        }
    }
}
