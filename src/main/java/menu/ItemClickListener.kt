package menu

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import menu.OnPopupItemClickListener as FeatureConfig

/** A popup list's item click: the list window closes and the chosen item goes to [action] with the popup's text. */
class ItemClickListener(
    private val context: Context,
    private val items: List<LinkPopupListItem>,
    private val window: COUIPopupListWindow,
    private val msg: String,
    private val action: FeatureConfig,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = items[position]
        window.dismiss()
        action.onPopupItemClick(context, item.popupItem, msg, item)
    }
}
