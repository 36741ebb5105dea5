/*
 * Adapts the platform direct-find callbacks to one abstract callback that subclasses implement.
 * The constructor builds one platform listener, chosen by VersionUtils.isAtLeastR(), and leaves
 * the other field null. When the platform calls that listener, it wraps the platform result in a
 * new OplusDirectFindResult through the matching setter and forwards it to the abstract
 * onDirectInfoFound. Only the getter for the branch taken at construction returns a non-null
 * listener.
 */
package com.heytap.addon.direct;

import com.color.direct.ColorDirectFindCallback;
import com.color.direct.ColorDirectFindResult;

import version.VersionUtils;

public abstract class OplusDirectFindCallback {
    private com.oplus.direct.OplusDirectFindCallback sOplusDirectFindCallback;
    private ColorDirectFindCallback sColorDirectFindCallback;

    public OplusDirectFindCallback() {
        if (VersionUtils.isAtLeastR()) {
            // The anonymous listener keeps a reference to this outer object, so each platform
            // callback reaches the subclass through OplusDirectFindCallback.this.
            sOplusDirectFindCallback = new com.oplus.direct.OplusDirectFindCallback() {
                public void onDirectInfoFound(com.oplus.direct.OplusDirectFindResult result) {
                    // The no-argument constructor first allocates an empty platform result, and
                    // the setter then replaces it with the one the platform delivered.
                    OplusDirectFindResult oplusDirectFindResult = new OplusDirectFindResult();
                    oplusDirectFindResult.setOplusDirectFindResult(result);
                    OplusDirectFindCallback.this.onDirectInfoFound(oplusDirectFindResult);
                }
            };
        } else {
            sColorDirectFindCallback = new ColorDirectFindCallback() {
                public void onDirectInfoFound(ColorDirectFindResult result) {
                    OplusDirectFindResult oplusDirectFindResult = new OplusDirectFindResult();
                    oplusDirectFindResult.setColorDirectFindResult(result);
                    OplusDirectFindCallback.this.onDirectInfoFound(oplusDirectFindResult);
                }
            };
        }
    }

    /**
     * Returns null when isAtLeastR() was true at construction.
     */
    public ColorDirectFindCallback getColorDirectFindCallback() {
        return sColorDirectFindCallback;
    }

    /**
     * Returns null when isAtLeastR() was false at construction.
     */
    public com.oplus.direct.OplusDirectFindCallback getOplusDirectFindCallback() {
        return sOplusDirectFindCallback;
    }

    public abstract void onDirectInfoFound(OplusDirectFindResult result);

}
