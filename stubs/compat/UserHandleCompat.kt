// Stand-in for the vendor compat SDK's UserHandle (before Android 14): the platform's own user id.
package compat

object UserHandleCompat {
    @JvmStatic
    fun myUserId(): Int = android.os.UserHandle.myUserId()
}
