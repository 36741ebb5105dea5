/*
 * Finds phone numbers in text and offers a popup to dial, send an SMS or save the number as a
 * contact. parseLinks starts from the platform phone pattern and drops candidates using
 * isInvalidLength, normalizePhone and isSpacedDigits, while isMatch applies a stricter digits-only
 * rule to a whole string. buildPopupItems adds each action only when SuperLinkManager reports it
 * can be handled. onPopupItemClicked strips the tapped text to digits and '+' before passing it to
 * the base class and to dialNumber, sendSms or saveNumberContact.
 */
package deeplink.feature

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import app.analytics.Analytics
import app.deeplink.DeepLinkUtils
import app.deeplink.SuperLinkManager
import app.supertext.util.SuperTextLog
import app.supertext.util.ThreadUtil
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.ostatic.R
import deeplink.base.DeepLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig
import action.PopupItemType
import java.util.regex.Pattern

abstract class PhoneLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    config: DeepLinkConfig?
) : DeepLinkFeature(onDeepLinkItemClickListener, config) {

    companion object {
        private val PHONE_PATTERN = Patterns.PHONE
        /**
         * Matches a whole string of one- or two-digit groups separated by single spaces, such as
         * "12 34 56"; such text is rejected as a phone number.
         */
        private val DIGITS_GROUP_PATTERN = Pattern.compile("([0-9]{1,2} )+([0-9]{1,2})")
        private val oppoInsertAction = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS"
        private val oplusInsertAction = "oplus.intent.action.INSERT_OR_EDIT_IN_MMS"
    }

    override fun onPopupItemClicked(
        context: Context,
        popupItem: PopupItemType,
        inputString: String,
        item: LinkPopupListItem
    ) {
        // Keeps only digits and '+', so "+1 (555) 123-4567" becomes "+15551234567". This stripped
        // value is what the base handler and each action receive.
        val formattedNumber = inputString.replace(Regex("[^0-9\\+]"), "")
        super.onPopupItemClicked(context, popupItem, formattedNumber, item)
        when (popupItem) {

            PopupItemType.PHONE_DIAL_NUMBER -> {
                dialNumber(context, formattedNumber)
                Analytics.trackDial()
            }
            PopupItemType.PHONE_SEND_INFORMATION -> {
                sendSms(context, formattedNumber)
                Analytics.trackSendSms()
            }
            PopupItemType.PHONE_SAVE_NUMBER -> {
                saveNumberContact(context, formattedNumber)
                Analytics.trackSaveNumber()
            }

            else -> {}
        }
        Analytics.trackClick(getLinkType().name)
    }

    override fun isMatch(inputStr: String): Boolean {
        if (TextUtils.isEmpty(inputStr)) {
            return false
        }

        if (isInvalidLength(inputStr)) {
            return false
        }

        if (isSpacedDigits(inputStr)) {
            return false
        }

        // After the length and spacing checks, any non-digit fails the match: "1234567" matches,
        // while "+1234567" and "123-4567" do not.
        return !Pattern.compile("\\D").matcher(inputStr).find()
    }

    override fun getLinkType(): LinkType {
        return LinkType.Phone
    }

    override fun onFeatureShown() {
        Analytics.trackPhoneShow()
    }

    override fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean> {
        val links = ArrayList<SuperLinkBean>()
        val matcher = PHONE_PATTERN.matcher(inputStr)
        while (matcher.find()) {
            val group = matcher.group()
            // A candidate is skipped if its raw text, or that text without whitespace, hyphens and
            // dots, falls outside 7 to 20 characters, or if it is only spaced short digit groups.
            // For example, "5-5-5-1-2-3" is 11 characters but normalizes to "555123", 6
            // characters, and is dropped.
            if (isInvalidLength(group) || isInvalidLength(normalizePhone(group)) || isSpacedDigits(group)) continue
            SuperTextLog.debug("PhoneLinkFeature", "superLinkTemp value = $group")
            val start = matcher.start()
            val end = start + group.length
            val tempLink = SuperLinkBean()
            tempLink.start = start
            // The stored end is inclusive, as in parseLinks of the email feature: a match at 3 of
            // length 10 gives end 12.
            tempLink.end = end - 1
            tempLink.linkType = LinkType.Phone
            val text = inputStr.substring(start, end)
            tempLink.text = text
            links.add(tempLink)
        }
        return links
    }

    override fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem> {
        // After the defaults, items follow the order call, message, save, each added only when its
        // check passes.
        val items = DeepLinkUtils.buildDefaultMenuItems(context, null)
        val canDial = SuperLinkManager.canDial(context)
        val canSendSms = SuperLinkManager.canSendSms(context)
        val canInsertContactInMms = SuperLinkManager.canInsertContactInMms(context)
        if (canDial) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.deep_link_phone_call),
                    context.getString(R.string.phone_dialog_items_call_phone),
                    PopupItemType.PHONE_DIAL_NUMBER
                )
            )
        }
        if (canSendSms) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.deep_link_phone_send_message),
                    context.getString(R.string.phone_dialog_items_send_message),
                    PopupItemType.PHONE_SEND_INFORMATION
                )
            )
        }
        if (canInsertContactInMms) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.deep_link_phone_save_number),
                    context.getString(R.string.phone_dialog_items_save_phone),
                    PopupItemType.PHONE_SAVE_NUMBER
                )
            )
        }
        return items
    }

    private fun dialNumber(context: Context, phoneNo: String) {
        try {
            val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phoneNo"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The activity starts after a 200 ms delay through ThreadUtil. The new-task flag lets
            // startActivity work from a non-activity context.
            ThreadUtil.postDelayed({
                startCallActivity(context, intent)
            }, 200L)
        } catch (e: Exception) {
            SuperTextLog.error("PhoneLinkFeature", e.toString())
        }
    }

    private fun startCallActivity(context: Context, callIntent: Intent) {
        context.startActivity(callIntent)
    }

    private fun isInvalidLength(phone: String?): Boolean {
        // Null or empty counts as invalid; otherwise valid lengths run from 7 to 20 characters
        // inclusive, so "1234567" passes and "123456" fails.
        return TextUtils.isEmpty(phone) || phone!!.length < 7 || phone.length > 20
    }

    private fun isSpacedDigits(phone: String?): Boolean {
        // Null or empty returns true, which both callers treat as grounds to reject the text.
        if (TextUtils.isEmpty(phone)) return true
        return DIGITS_GROUP_PATTERN.matcher(phone).matches()
    }

    private fun normalizePhone(phone: String?): String? {
        if (!TextUtils.isEmpty(phone)) {
            // Removes whitespace, hyphens and dots, so "555.123-4567" becomes "5551234567"; null
            // or empty input is returned unchanged.
            return phone!!.replace(Regex("\\s|\\-|\\."), "")
        }
        return phone
    }

    private fun saveNumberContact(context: Context, number: String) {
        val insertIntent = Intent(oplusInsertAction)
        val type = "vnd.android.cursor.item/contact"
        insertIntent.type = type
        insertIntent.putExtra("phone", number)
        // Both the first intent and the oppo fallback carry the new-task flag.
        insertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(insertIntent)
        } catch (e1: ActivityNotFoundException) {
            val insertIntent2 = Intent(oppoInsertAction)
            insertIntent2.type = type
            insertIntent2.putExtra("phone", number)
            insertIntent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(insertIntent2)
            } catch (e2: ActivityNotFoundException) {
            }
        }
    }

    private fun sendSms(context: Context, phone: String) {
        try {
            // The number becomes the scheme-specific part of an sms: URI with no fragment; only
            // ActivityNotFoundException is caught and logged.
            val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("sms", phone, null as String?))
            intent.putExtra("sms_view_model", false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SuperTextLog.error("PhoneLinkFeature", e.toString())
        }
    }
}
