/*
 * Detects email addresses with the platform email pattern and offers a popup to write a mail or
 * save the address as a contact. parseLinks returns spans with inclusive end indexes, and isMatch
 * tests a whole string. buildPopupItems adds each action only when SuperLinkManager reports it can
 * be handled. onPopupItemClicked then routes the chosen item to composeEmail, which subclasses
 * supply, or to saveEmailContact.
 */
package deeplink.feature

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Patterns
import app.analytics.Analytics
import app.deeplink.DeepLinkUtils
import app.deeplink.SuperLinkManager
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.ostatic.R
import deeplink.base.DeepLinkFeature
import deeplink.base.OnDeepLinkItemClickListener
import config.DeepLinkConfig
import action.PopupItemType

abstract class EmailLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    config: DeepLinkConfig?
) : DeepLinkFeature(onDeepLinkItemClickListener, config) {

    companion object {
        /**
         * This is the same pattern isMatch uses directly. The two action strings are the intents
         * saveEmailContact tries in turn.
         */
        private val EMAIL_PATTERN = Patterns.EMAIL_ADDRESS
        private val oppoInsertAction = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS"
        private val oplusInsertAction = "oplus.intent.action.INSERT_OR_EDIT_IN_MMS"
    }

    override fun onPopupItemClicked(
        context: Context,
        popupItem: PopupItemType,
        inputString: String,
        item: LinkPopupListItem
    ) {
        super.onPopupItemClicked(context, popupItem, inputString, item)
        when (popupItem) {
            PopupItemType.SEND_EMAIL -> {
                composeEmail(context, inputString)
                Analytics.trackSendEmail()
            }
            PopupItemType.EMAIL_SAVE_ADDRESS -> {
                saveEmailContact(context, inputString)
                Analytics.trackSaveAddress()
            }

            else -> {}
        }
        Analytics.trackClick(getLinkType().name)
    }

    override fun isMatch(inputStr: String): Boolean {
        if (TextUtils.isEmpty(inputStr)) {
            return false
        }
        return Patterns.EMAIL_ADDRESS.matcher(inputStr).matches()
    }

    override fun getLinkType(): LinkType {
        return LinkType.Email
    }

    override fun onFeatureShown() {
        Analytics.trackEmailShow()
    }

    override fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean> {
        val links = ArrayList<SuperLinkBean>()
        val matcher = EMAIL_PATTERN.matcher(inputStr)
        while (matcher.find()) {
            val group = matcher.group()
            val start = matcher.start()
            val end = start + group.length
            val tempLink = SuperLinkBean()
            tempLink.start = start
            tempLink.end = end - 1
            tempLink.linkType = LinkType.Email
            val text = inputStr.substring(start, end)
            tempLink.text = text
            links.add(tempLink)
        }
        return links
    }

    override fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem> {
        // Default items come first, and write-mail precedes save-address when both apply; with
        // neither, only the defaults remain.
        val items = DeepLinkUtils.buildDefaultMenuItems(context, null)
        val canSendEmail = SuperLinkManager.canSendEmail(context)
        val canInsertContactInMms = SuperLinkManager.canInsertContactInMms(context)
        if (canSendEmail) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.deep_link_email_write),
                    context.getString(R.string.mail_dialog_items_write_mail),
                    PopupItemType.SEND_EMAIL
                )
            )
        }
        if (canInsertContactInMms) {
            items.add(
                LinkPopupListItem(
                    context.getDrawable(R.drawable.deep_link_email_save_address),
                    context.getString(R.string.mail_dialog_items_mail_address),
                    PopupItemType.EMAIL_SAVE_ADDRESS
                )
            )
        }
        return items
    }

    abstract fun composeEmail(context: Context, email: String)

    /**
     * Tries the oplusInsertAction intent first. If no activity handles it, tries the
     * oppoInsertAction intent with the same type and "email" extra. If neither resolves, nothing
     * happens and nothing is logged.
     */
    private fun saveEmailContact(context: Context, email: String) {
        val insertIntent = Intent(oplusInsertAction)
        val type = "vnd.android.cursor.item/contact"
        insertIntent.type = type
        insertIntent.putExtra("email", email)
        try {
            context.startActivity(insertIntent)
        } catch (e1: ActivityNotFoundException) {
            val insertIntent2 = Intent(oppoInsertAction)
            insertIntent2.type = type
            insertIntent2.putExtra("email", email)
            try {
                context.startActivity(insertIntent2)
            } catch (e2: ActivityNotFoundException) {
            }
        }
    }
}
