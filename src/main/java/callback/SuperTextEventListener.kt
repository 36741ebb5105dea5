package callback

import action.PopupItemType
import android.graphics.Rect
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.interfaces.SelectTextType as SuperTextEventType

/**
 * What the super-text view reports to its hosts: text and links after an OCR result, selection changes, the
 * interaction that made a selection, handle drags and menu clicks. Every member has an empty default, so a host
 * overrides only what it needs.
 */
interface SuperTextEventListener {
    fun onTextUpdated(text: String?) {}

    fun onLinksUpdated(text: String?, links: List<SuperLinkBean>) {}

    fun onSelectionChanged(selectedText: String) {}

    fun onEvent(eventType: SuperTextEventType) {}

    fun onTouchDown() {}

    fun onDraggingChanged(dragging: Boolean) {}

    fun onHandleRectChanged(startRect: Rect, endRect: Rect) {}

    fun onTextToolShown() {}

    fun onMenuItemClick(popupItem: PopupItemType) {}

    fun onPopupItemClick(popupItem: PopupItemType) {}
}
