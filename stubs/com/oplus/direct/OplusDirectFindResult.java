// Stand-in for the vendor OS direct-service result: a Bundle of what was found.
package com.oplus.direct;

import android.os.Bundle;
import android.os.Parcel;

public class OplusDirectFindResult {
    private final Bundle mBundle;

    public OplusDirectFindResult() {
        mBundle = new Bundle();
    }

    public OplusDirectFindResult(Parcel source) {
        Bundle bundle = source.readBundle(OplusDirectFindResult.class.getClassLoader());
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public String toString() {
        return "OplusDirectFindResult{" + mBundle + "}";
    }
}
