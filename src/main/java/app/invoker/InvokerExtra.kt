/*
 * Immutable caller details, all optional; when not given, taskId is -1 and supportSplitScreen is
 * false.
 */
package app.invoker

import android.graphics.Rect

data class InvokerExtra(
    val packageName: String? = null,
    val className: String? = null,
    val hasChangeDelCaptureConfig: Boolean? = null,
    val gestureRect: Rect? = null,
    val supportSplitScreen: Boolean = false,
    val taskId : Int = -1,
    val taskArea: Rect? = null
)
