// Stand-in for the vendor OS direct-service command names.
package com.oplus.direct;

public enum OplusDirectFindCmds {
    FIND_FAVORITE
}
