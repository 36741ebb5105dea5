/*
 * Gives a short vibration and logs and swallows any failure, such as a missing vibrator service.
 */
package app.supertext.util

import android.content.Context
import android.os.Vibrator

object VibrationHelper {

    private val TAG = VibrationHelper::class.java.simpleName

    fun vibrate(context: Context) {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Fixed 100 ms pulse; a null service makes the cast throw, which the catch absorbs.
            vibrator.vibrate(100)
        } catch (error: Throwable) {
            SuperTextLog.error(TAG, "err = ${error.message}")
        }
    }
}
