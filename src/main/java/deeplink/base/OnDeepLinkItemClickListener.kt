package deeplink.base

import action.PopupItemType

/** Told of each item chosen in a link's popup menu. */
interface OnDeepLinkItemClickListener {
    fun onItemClick(popupItem: PopupItemType)
}
