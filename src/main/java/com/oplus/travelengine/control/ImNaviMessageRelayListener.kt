/*
 * Binder stub that relays each remote ImNaviMessage to a single listener it holds directly,
 * posting the call to the main thread.
 */
package com.oplus.travelengine.control

import com.oplus.travelengine.IImNaviMessageListener
import com.oplus.travelengine.common.callback.ImNaviMessageListener
import com.oplus.travelengine.common.entity.ImNaviMessageDetails
import app.utils2.AppUtils

/**
 * ImNaviMessageRelayListener ImNaviMessage 消息监听器
 *
 * 作用：接收远端回调的 ImNaviMessage 消息，转发给 SDK 调用方
 *
 * 线程处理：
 * - 切换到主线程后分发回调
 */
internal class ImNaviMessageRelayListener(private val listener: ImNaviMessageListener) :
    IImNaviMessageListener.Stub() {

    /**
     * 接收远端回调的 ImNaviMessage 消息
     *
     * 处理：主线程分发回调
     */
    override fun onImNaviMessage(
        type: Int,
        details: ImNaviMessageDetails
    ) {
        // The binder call returns immediately; type and details are captured and delivered later
        // on the main thread.
        AppUtils.runOnMainThread {
            listener.onImNaviMessage(type, details)
        }
    }

}
