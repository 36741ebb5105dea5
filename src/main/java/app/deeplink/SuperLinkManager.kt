/*
 * Checks whether the device has an activity that can dial, send email, send SMS or insert a
 * contact into messaging, so callers offer only actions that will resolve. Each check builds a
 * probe intent with an empty address and asks the package manager for a matching activity. A null
 * context, no matching activity or any thrown error all give false. Only the dial, email and SMS
 * checks log their result.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.supertext.util.SuperTextLog

object SuperLinkManager {

    private const val TAG = "SuperLinkManager"

    fun canDial(context: Context?): Boolean {
        return try {
            var supported = false
            if (context != null) {
                // The number part is empty because only whether the tel scheme resolves matters,
                // not a real number.
                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "", null))
                if (intent.resolveActivity(context.packageManager) != null) {
                    supported = true
                }
            }
            SuperTextLog.debug(TAG, "isSupportDial: $supported")
            supported
        } catch (t: Throwable) {
            false
        }
    }

    fun canInsertContactInMms(context: Context?): Boolean {
        return try {
            var supported = false
            if (context != null) {
                val intent = Intent()
                intent.type = "vnd.android.cursor.item/contact"
                // The second action name is tried only when the first has no handler. Either one
                // resolving gives true.
                intent.action = "oplus.intent.action.INSERT_OR_EDIT_IN_MMS"
                if (intent.resolveActivity(context.packageManager) != null) {
                    supported = true
                } else {
                    intent.action = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS"
                    if (intent.resolveActivity(context.packageManager) != null) {
                        supported = true
                    }
                }
            }
            supported
        } catch (t: Throwable) {
            false
        }
    }

    fun canSendEmail(context: Context?): Boolean {
        return try {
            var supported = false
            if (context != null) {
                // Uses the same empty-address probe as canDial, here with SENDTO on the mailto
                // scheme.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
                if (intent.resolveActivity(context.packageManager) != null) {
                    supported = true
                }
            }
            SuperTextLog.debug(TAG, "isSupportSendEmail: $supported")
            supported
        } catch (t: Throwable) {
            false
        }
    }

    fun canSendSms(context: Context?): Boolean {
        return try {
            var supported = false
            if (context != null) {
                // Uses the same probe on the sms scheme. A device without a messaging app gives
                // false.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", "", null))
                if (intent.resolveActivity(context.packageManager) != null) {
                    supported = true
                }
            }
            SuperTextLog.debug(TAG, "isSupportSendSms: $supported")
            supported
        } catch (t: Throwable) {
            false
        }
    }
}
