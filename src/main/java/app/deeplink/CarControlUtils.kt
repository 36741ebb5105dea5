/*
 * Sends an address text to the car's navigation, then shows a toast with the outcome.
 * sendAddressToCar hands sendAddress to a worker thread, which wraps the text in an AddressInfo
 * and calls NavigationControl.startRoamNavi. The result callback switches to the main thread
 * before showing the toast, as does the failure path.
 */
package app.deeplink

import android.content.Context
import android.widget.Toast
import app.supertext.util.SuperTextLog
import app.supertext.util.ThreadUtil
import com.oplus.supertext.ostatic.R
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.control.NavigationControl

object CarControlUtils {

    fun sendAddressToCar(context: Context, addressText: String) {
        SuperTextLog.debug("CarControlUtils", "sendAddressToCar start")
        // runCatching only sees what throws while runOnWorkThread is being called. An exception
        // raised later on another thread never reaches onFailure.
        runCatching {
            ThreadUtil.runOnWorkThread {
                sendAddress(context, addressText)
            }
        }.onFailure {
            SuperTextLog.debug("CarControlUtils", "sendAddressToCar error, " + it.message)
            ThreadUtil.runOnMainThread {
                showSendFailed(context)
            }
        }
    }

    private fun sendAddress(context: Context, addressText: String) {
        val addressInfo = AddressInfo()
        addressInfo.address = addressText

        NavigationControl.startRoamNavi(context, addressInfo) { tag: Boolean, code: Int, message: String? ->
            SuperTextLog.debug(
                "CarControlUtils",
                "sendAddressToCar onResult: tag= $tag, code= $code, message= $message"
            )
            // The callback may arrive on any thread, so the toast is posted to the main thread.
            ThreadUtil.runOnMainThread {
                showSendResult(context, code)
            }
        }
    }

    private fun showSendResult(context: Context, code: Int) {
        // Result code 99 means the address was delivered
        val resId = if (code == 99) {
            R.string.send_success
        } else {
            R.string.send_failed
        }
        // Any code other than 99, such as 0 or a negative value, shows send_failed.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    private fun showSendFailed(context: Context) {
        Toast.makeText(context, R.string.send_failed, Toast.LENGTH_SHORT).show()
    }

}
