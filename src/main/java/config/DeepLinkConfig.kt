package config

import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem

/** A host's customisation of the super-text popup menus: it may replace the list of items (null keeps it). */
interface DeepLinkConfig {
    fun process(items: ArrayList<LinkPopupListItem>): ArrayList<LinkPopupListItem>?
}
