package deeplink.base

import action.PopupItemType
import android.content.Context
import android.view.View
import app.deeplink.DeepLinkUtils
import app.supertext.util.PopMenuUtils
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.supertext.core.data.LinkTextData
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import config.DeepLinkConfig
import menu.OnPopupItemClickListener

/**
 * One kind of link in the super text (phone, e-mail, web, ...): how it is found in the text, and the popup menu
 * a tap on it shows. The common items (copy, search, share, translate) act on the link's text here; every chosen
 * item is then told to [onDeepLinkItemClickListener].
 */
abstract class DeepLinkFeature(
    private val onDeepLinkItemClickListener: OnDeepLinkItemClickListener,
    protected val config: DeepLinkConfig?
) {
    private var popupWindow: COUIPopupListWindow? = null

    /** Whether the whole [inputStr] is a link of this kind. */
    abstract fun isMatch(inputStr: String): Boolean

    abstract fun getLinkType(): LinkType

    abstract fun onFeatureShown()

    /** The links of this kind in [inputStr] (end inclusive). */
    abstract fun parseLinks(inputStr: String, context: Context): List<SuperLinkBean>

    abstract fun buildPopupItems(context: Context, linkTextData: LinkTextData, inputStr: String): ArrayList<LinkPopupListItem>

    open fun onPopupItemClicked(context: Context, popupItem: PopupItemType, inputString: String, item: LinkPopupListItem) {
        when (popupItem) {
            PopupItemType.COPY -> DeepLinkUtils.copyLink(context, inputString)
            PopupItemType.SEARCH -> DeepLinkUtils.searchText(context, inputString)
            PopupItemType.SHARE -> DeepLinkUtils.shareText(context, inputString)
            PopupItemType.TRANSLATE -> DeepLinkUtils.translateDirectly(context, inputString)
            else -> {}
        }
        onDeepLinkItemClickListener.onItemClick(popupItem)
    }

    /** A tap on a link of this kind: its menu at [archView]. */
    open fun onLinkClicked(context: Context, linkTextData: LinkTextData, inputStr: String, position: Int, archView: View) {
        showPopup(context, buildPopupItems(context, linkTextData, inputStr), inputStr, position, archView)
    }

    /** Shows [items] for [inputStr] at [archView]; [position] is the window layout type (Int.MAX_VALUE keeps it). */
    fun showPopup(context: Context, items: ArrayList<LinkPopupListItem>, inputStr: String, position: Int, archView: View) {
        dismiss()
        popupWindow = PopMenuUtils.showPopupList(context, items, position, archView, inputStr, object : OnPopupItemClickListener {
            override fun onPopupItemClick(context: Context, popupItem: PopupItemType, inputString: String, item: LinkPopupListItem) {
                onPopupItemClicked(context, popupItem, inputString, item)
            }
        })
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }
}
