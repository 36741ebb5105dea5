/*
 * A popup list item that carries a PopupItemType next to its icon and label, and always puts
 * itself in group 1.
 */
package com.oplus.supertext.core.deeplink.menu

import action.PopupItemType
import android.graphics.drawable.Drawable
import com.garberex.appcompat.poplist.PopupListItem

open class LinkPopupListItem(drawable: Drawable?, string: String?, val popupItem: PopupItemType) :
    PopupListItem(drawable, string, true) {
    init {
        groupId = 1
    }
}
