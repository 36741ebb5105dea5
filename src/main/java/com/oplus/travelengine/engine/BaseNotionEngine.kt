/*
 * Adds notion building and roaming on top of the connection handling in BaseNotionEngine2. The
 * notion service proxy is looked up lazily from binderPool with code 0 and cached until
 * onServiceReady clears it. roamNotion connects first, then sends the notion through that proxy
 * and reports each status to the listener.
 */
package com.oplus.travelengine.engine

import android.content.Context
import com.oplus.travelengine.IRoamNotionCallback
import com.oplus.travelengine.api.INotionService
import com.oplus.travelengine.common.entity.Action
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.common.entity.NaviMode
import com.oplus.travelengine.common.entity.Notion
import com.oplus.travelengine.common.utils.ErrorCodes
import qc.NotionExtras
import com.oplus.travelengine.listener.CallbackReference as CallbackHolder
import vc.StatusListener

abstract class BaseNotionEngine : BaseNotionEngine2() {

    private var notionService: INotionService? = null

    private fun fetchNotionService(): INotionService? {
        // If binderPool is null, asInterface receives null and returns null. roamNotion's connect
        // step then sends nothing, and no status arrives from that step.
        if (notionService == null) {
            // set binder
            notionService = INotionService.Stub.asInterface(binderPool?.queryBinder(mContext.packageName, 0))
        }
        return notionService
    }

    /**
     * Drops the cached proxy so the next fetchNotionService queries binderPool again.
     */
    override fun onServiceReady() {
        notionService = null
    }

    /**
     * build a new notion for navigation to address
     */
    fun buildNotion(info: AddressInfo?): Notion {
        val notion = Notion()
        // The map has capacity 2, though only the address entry is put.
        val extras = HashMap<String, Any?>(2)
        extras[NotionExtras.ADDRESS] = info
        notion.extras = extras
        val action = Action()
        action.action = NaviMode.OCAR_NAVI.name
        notion.finalAction = action
        return notion
    }

    /**
     * request the notion service to handle the notion
     * @param notion the data need to be transfer
     * @param statusListener the result and status
     */
    fun roamNotion(context: Context, notion: Notion, statusListener: StatusListener) {
        // All results go through cb.dispatch, whose argument may be null, hence the safe calls on
        // it.
        val cb = CallbackHolder(statusListener)
        connect(
            context,
            doConnect = {
                fetchNotionService()?.roamNotion(object : IRoamNotionCallback.Stub() {
                    override fun roamResult(status: Int) {
                        cb.dispatch { it?.onStatus(status, ErrorCodes.getErrorMessage(status)) }
                    }
                }, notion)
            },
            doFail = {
                cb.dispatch { it?.onStatus(-1000, ErrorCodes.getErrorMessage(-1000)) }
                release()
            }
        )
    }

}
