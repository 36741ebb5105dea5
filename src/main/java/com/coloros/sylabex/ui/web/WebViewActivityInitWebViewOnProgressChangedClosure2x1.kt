/*
 * Ends the loading state: hides mLoadLayout and sets mWebView's alpha to mWebViewAlphaEnd.
 */
package com.coloros.sylabex.ui.web

internal class WebViewActivityInitWebViewOnProgressChangedClosure2x1(private val activity: WebViewActivity) : () -> Unit {
    override fun invoke() {
        activity.mLoadLayout.setVisibility(android.view.View.GONE)
        activity.mWebView.setAlpha(activity.mWebViewAlphaEnd)
    }
}
