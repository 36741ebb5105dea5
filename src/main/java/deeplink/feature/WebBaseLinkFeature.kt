package deeplink.feature

import action.PopupItemType
import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import app.deeplink.DeepLinkUtils
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.ostatic.R
import config.DeepLinkConfig
import deeplink.base.DeepLinkFeature
import deeplink.base.OnDeepLinkItemClickListener

/** Web addresses in the super text; their menu adds "open" to the common items. */
abstract class WebBaseLinkFeature(
    onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    config: DeepLinkConfig?
) : DeepLinkFeature(onDeepLinkItemClickListener, config) {

    override fun onPopupItemClicked(context: Context, popupItem: PopupItemType, inputString: String, item: LinkPopupListItem) {
        super.onPopupItemClicked(context, popupItem, inputString, item)
        if (popupItem == PopupItemType.OPEN_URL) {
            openWeb(context, inputString)
        }
    }

    override fun isMatch(inputStr: String): Boolean {
        return !TextUtils.isEmpty(inputStr) && Patterns.WEB_URL.matcher(inputStr).matches()
    }

    override fun getLinkType(): LinkType = LinkType.Web

    override fun onFeatureShown() {
    }

    override fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean> {
        val links = ArrayList<SuperLinkBean>()
        val matcher = Patterns.WEB_URL.matcher(inputStr)
        while (matcher.find()) {
            // a domain right after '@' is the end of an e-mail address
            if (matcher.start() > 0 && inputStr[matcher.start() - 1] == '@') continue
            links.add(SuperLinkBean().apply {
                start = matcher.start()
                end = matcher.end() - 1
                linkType = LinkType.Web
                text = matcher.group()
            })
        }
        return links
    }

    override fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem> {
        val items = DeepLinkUtils.buildDefaultMenuItems(context, null)
        items.add(
            LinkPopupListItem(
                context.getDrawable(R.drawable.deep_link_web_open),
                context.getString(R.string.web_dialog_items_open_url),
                PopupItemType.OPEN_URL
            )
        )
        return items
    }

    abstract fun openWeb(context: Context, inputString: String)
}
