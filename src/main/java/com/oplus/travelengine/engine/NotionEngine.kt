/*
 * Handles one notion request per start call. On connection it builds and roams the notion, then
 * releases; if connecting fails it reports error -1000 and releases.
 */
package com.oplus.travelengine.engine

import android.content.Context
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.common.utils.ErrorCodes
import vc.StatusListener

object NotionEngine : BaseNotionEngine() {

    // 建立链接、执行notion、关闭链接
    fun start(context: Context, info: AddressInfo?, statusListener: StatusListener) {
        connect(context, {
            val notion = buildNotion(info)
            roamNotion(context, notion, statusListener)
            release()
        }) {
            statusListener.onStatus(-1000, ErrorCodes.getErrorMessage(-1000))
            release()
        }
    }

}
