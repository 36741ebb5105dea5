// Stand-in for the vendor OS wrapper of UserHandle: the platform's own user ids.
package com.oplus.wrapper.os

object UserHandle {
    const val USER_SYSTEM = 0
    const val USER_CURRENT = -2

    @JvmStatic
    fun myUserId(): Int = android.os.UserHandle.myUserId()
}
