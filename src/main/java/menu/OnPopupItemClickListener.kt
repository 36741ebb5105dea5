package menu

import action.PopupItemType
import android.content.Context
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem

/** Receives the item chosen in a super-text popup list, with the text the popup was shown for. */
interface OnPopupItemClickListener {
    fun onPopupItemClick(context: Context, popupItem: PopupItemType, inputString: String, item: LinkPopupListItem)
}
