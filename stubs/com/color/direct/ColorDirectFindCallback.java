// Stand-in for the pre-R vendor OS direct-service callback (mirror of com.oplus.direct.OplusDirectFindCallback).
package com.color.direct;

public abstract class ColorDirectFindCallback {
    public abstract void onDirectInfoFound(ColorDirectFindResult result);
}
