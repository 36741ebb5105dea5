/*
 * Reloads the activity's web view through reloadWebView when invoked.
 */
package com.coloros.sylabex.ui.web

internal class WebViewActivityNetworkCallbackOnAvailableClosure1x1(private val activity: WebViewActivity) : () -> Unit {
    override fun invoke() {
        activity.reloadWebView()
    }
}
