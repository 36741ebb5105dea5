// Stand-in for the vendor OS direct-service callback that receives what a page crawl found.
package com.oplus.direct;

public abstract class OplusDirectFindCallback {
    public abstract void onDirectInfoFound(OplusDirectFindResult result);
}
