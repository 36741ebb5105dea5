// Stand-in for the pre-R vendor OS direct-service result (mirror of com.oplus.direct.OplusDirectFindResult).
package com.color.direct;

import android.os.Parcel;

import com.oplus.direct.OplusDirectFindResult;

public class ColorDirectFindResult extends OplusDirectFindResult {
    public ColorDirectFindResult() {
    }

    public ColorDirectFindResult(Parcel source) {
        super(source);
    }
}
