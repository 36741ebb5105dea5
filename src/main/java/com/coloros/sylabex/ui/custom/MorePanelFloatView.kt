package com.coloros.sylabex.ui.custom

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CardClickHandler

/**
 * The floating list of the cards that did not fit in the collection row, opened by its "more"
 * card; a tap on one handles it like a card of the row.
 */
class MorePanelFloatView(private val context: Context) {

    private var popupWindow: PopupWindow? = null
    private var onVisibleListener: ((Boolean) -> Unit)? = null

    fun setOnVisibleListener(listener: (visible: Boolean) -> Unit) {
        onVisibleListener = listener
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun show(cards: List<CardUIInfo>, anchor: View?) {
        anchor ?: return
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.card_item_background)
        }
        cards.forEach { card ->
            content.addView(TextView(context).apply {
                text = card.name
                setPadding(PADDING, PADDING, PADDING, PADDING)
                setOnClickListener {
                    dismiss()
                    CardClickHandler.onCardClick(this, card, true)
                }
            })
        }
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setOnDismissListener { onVisibleListener?.invoke(false) }
            showAsDropDown(anchor, 0, 0, Gravity.END)
        }
        onVisibleListener?.invoke(true)
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    companion object {
        private const val PADDING = 24
    }
}
