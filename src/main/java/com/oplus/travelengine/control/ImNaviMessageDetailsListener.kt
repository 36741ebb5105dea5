/*
 * Binder-side listener that receives ImNaviMessage events from the remote service and forwards
 * them to an SDK listener held in a CallbackReference, posting each delivery to the main thread.
 */
package com.oplus.travelengine.control

import com.oplus.travelengine.IImNaviMessageListener
import com.oplus.travelengine.listener.CallbackReference as CallbackHolder
import com.oplus.travelengine.common.callback.ImNaviMessageListener
import com.oplus.travelengine.common.entity.ImNaviMessageDetails
import app.utils2.AppUtils

/**
 * ImNaviMessageDetailsListener ImNaviMessage 消息监听器
 *
 * 作用：接收远端回调的 ImNaviMessage 消息，转发给 SDK 调用方
 *
 * 线程处理：
 * - 切换到主线程后分发回调
 */
internal class ImNaviMessageDetailsListener(private val reference: CallbackHolder<ImNaviMessageListener>) :
    IImNaviMessageListener.Stub() {

    /**
     * 接收远端回调的 ImNaviMessage 消息
     *
     * 处理：主线程分发回调
     */
    override fun onImNaviMessage(type: Int, details: ImNaviMessageDetails) {
        AppUtils.runOnMainThread {
            // The reference may hand back a null listener, in which case the safe call drops the
            // message.
            reference.dispatch(false) { callback ->
                callback?.onImNaviMessage(type, details)
            }
        }
    }

}
