package toolbar

import action.PopupItemType
import callback.SuperTextEventListener
import com.oplus.supertext.interfaces.ToolbarItem

/**
 * A super-text listener told of the toolbar actions the user chose: the text menu's copy, share, select all and
 * search, and the link menus' open, dial, mail, message and save items.
 */
open class ToolbarListener : SuperTextEventListener {
    open fun onToolbarItemClick(toolbarItem: ToolbarItem) {}

    override fun onMenuItemClick(popupItem: PopupItemType) {
        toolbarItemOf(popupItem)?.let { onToolbarItemClick(it) }
    }

    override fun onPopupItemClick(popupItem: PopupItemType) {
        toolbarItemOf(popupItem)?.let { onToolbarItemClick(it) }
    }

    private fun toolbarItemOf(popupItem: PopupItemType): ToolbarItem? = when (popupItem) {
        PopupItemType.COPY -> ToolbarItem.COPY
        PopupItemType.SHARE -> ToolbarItem.SHARE
        PopupItemType.ALL_SELECT -> ToolbarItem.SELECT_ALL
        PopupItemType.SEARCH -> ToolbarItem.SEARCH
        PopupItemType.OPEN_URL -> ToolbarItem.OPEN_URL
        PopupItemType.PHONE_DIAL_NUMBER -> ToolbarItem.DIAL
        PopupItemType.SEND_EMAIL -> ToolbarItem.SEND_EMAIL
        PopupItemType.PHONE_SEND_INFORMATION -> ToolbarItem.SEND_MESSAGE
        PopupItemType.PHONE_SAVE_NUMBER, PopupItemType.EMAIL_SAVE_ADDRESS -> ToolbarItem.SAVE_CONTACT
        else -> null
    }
}
