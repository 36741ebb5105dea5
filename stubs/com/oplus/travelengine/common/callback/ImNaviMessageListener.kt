// The travel-engine SDK's callback type for its navigation messages (ImNaviMessageDetails), which the SDK's
// caller implements.
package com.oplus.travelengine.common.callback

import com.oplus.travelengine.common.entity.ImNaviMessageDetails

interface ImNaviMessageListener {
    fun onImNaviMessage(type: Int, details: ImNaviMessageDetails)
}
