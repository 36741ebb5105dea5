/*
 * Turns a tapped email address into a compose screen by sending an ACTION_SENDTO intent with a
 * mailto URI, in place of the base feature's composeEmail.
 */
package link.feature

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.supertext.util.SuperTextLog
import deeplink.feature.EmailLinkFeature as EmailBaseLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig

class EmailLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    deepLinkConfig: DeepLinkConfig?
) : EmailBaseLinkFeature(onDeepLinkItemClickListener, deepLinkConfig) {

    override fun composeEmail(context: Context, inputString: String) {
        sendEmail(context, inputString)
    }

    private fun sendEmail(context: Context, inputString: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // fromParts encodes the address as the scheme-specific part, so characters such as spaces
        // are escaped rather than parsed as URI syntax.
        intent.data = Uri.fromParts("mailto", inputString, null)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SuperTextLog.error(TAG, "ActivityNotFoundException")
        }
    }

    companion object {
        private const val TAG = "EmailAddressLinkFeature"
    }
}
