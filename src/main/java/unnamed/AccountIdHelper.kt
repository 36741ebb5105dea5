package unnamed

/**
 * Hands the open id that [ActionDispatcher] polls for to an [IdCallback].
 */
object AccountIdHelper {

    interface IdCallback {
        fun onIdReceived(serviceInfo: String)
        fun onIdError(reason: String)
    }

    @JvmStatic
    fun requestId(callback: IdCallback) {
        ActionDispatcher.start(object : ActionDispatcher.Listener {
            override fun onSuccess(id: String) = callback.onIdReceived(id)
            override fun onFailure(reason: String) = callback.onIdError(reason)
        })
    }
}
