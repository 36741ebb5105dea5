// Stand-in for the vendor OS wrapper of UserHandle: the platform's own user id.
package com.oplus.wrapper.os

object UserHandle {
    @JvmStatic
    fun myUserId(): Int = android.os.UserHandle.myUserId()
}
