/*
 * Delegates to the activity's disposeNetError each time it is invoked.
 */
package com.coloros.sylabex.ui.web

internal class WebViewActivityNetworkCallbackOnLostClosure1x1(private val activity: WebViewActivity) : () -> Unit {
    override fun invoke() {
        activity.disposeNetError()
    }
}
