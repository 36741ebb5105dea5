/*
 * Opens a tapped web address with an ACTION_VIEW intent and a custom slide animation, in place of
 * the base feature's openWeb.
 */
package link.feature

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.supertext.util.SuperTextLog
import com.oplus.supertext.ostatic.R
import deeplink.feature.WebBaseLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig

class WebLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    deepLinkConfig: DeepLinkConfig?
) : WebBaseLinkFeature(onDeepLinkItemClickListener, deepLinkConfig) {

    override fun openWeb(context: Context, inputString: String) {
        openWebAddress(context, inputString)
    }

    private fun openWebAddress(context: Context, inputString: String) {
        try {
            // Uri.parse does no validation, so malformed text only fails when startActivity tries
            // to resolve a handler.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(inputString))
            // The options bundle replaces the default activity transition with the slide enter and
            // exit animations.
            context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.coui_open_slide_enter,
                    R.anim.coui_open_slide_exit
                ).toBundle()
            )
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "openWebAddress error: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "WebTextLinkFeature"
    }
}
