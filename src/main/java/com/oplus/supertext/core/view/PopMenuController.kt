/*
 * Shows the text-selection popup menu and carries out the item the user picks. showPopupMenu
 * builds the deep-link menu items and keeps the returned window, so that dismissPopup can close it
 * and drop the reference. On a click, onPopupItemClick reads text from the presenter given to
 * setTextSelection and acts on it through the clipboard, a translation, a search or a share
 * chooser. It then notifies, in this order, the tool-item listener, every registered
 * SuperTextEventListener, and Analytics. The presenter and the listeners are optional, and a
 * missing one only skips its own step.
 */
package com.oplus.supertext.core.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import com.oplus.supertext.core.view.supertext.SuperTextPresenter
import com.oplus.supertext.ostatic.R
import app.deeplink.DeepLinkUtils
import menu.OnPopupItemClickListener
import action.PopupItemType
import callback.SuperTextEventListener
import statistics.Analytics
import app.supertext.util.PopMenuUtils
import app.supertext.util.SuperTextLog

class PopMenuController(
    val context: Context,
    private val superTextConfig: SuperTextConfig
) : OnPopupItemClickListener {

    /**
     * Holds the window returned by the last showPopupMenu call and is null after dismissPopup.
     */
    private var popupWindow: COUIPopupWindow? = null
    /**
     * Source of the selected text. While it is null, copy, translate, search and share send no
     * text, but they still notify the listeners and Analytics.
     */
    private var textSelection: SuperTextPresenter? = null
    private var toolItemListener: OnClickToolItem? = null
    /**
     * Replaced as a whole by setItemListeners. Each listener gets onMenuItemClick for copy,
     * search, translate, share and select-all.
     */
    private var itemListeners: List<SuperTextEventListener>? = null

    /**
     * Looked up on the first copy and reused for later copies.
     */
    private val clipboard: ClipboardManager by lazy { context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    /**
     * Clearing the reference after dismissing makes a repeated call do nothing.
     */
    fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun setTextSelection(textSelection: SuperTextPresenter?) {
        this.textSelection = textSelection
    }

    fun setToolItemListener(onClickToolItem: OnClickToolItem) {
        this.toolItemListener = onClickToolItem
    }

    fun setItemListeners(listeners: List<SuperTextEventListener>) {
        this.itemListeners = listeners
    }

    fun showPopupMenu(anchor: View, msg: String, withAppName: Boolean) {
        Analytics.onMenuShow()

        superTextConfig.customView

        // The items are rebuilt on every call, so withAppName applies to each show separately.
        val listItems = DeepLinkUtils.buildMenuItems(context, withAppName, null)
        // The new window replaces popupWindow, and an earlier window is not dismissed here. This
        // controller receives the item clicks.
        popupWindow = PopMenuUtils.showPopupList(
            context, listItems, Int.MAX_VALUE, anchor, msg, this
        )
    }

    override fun onPopupItemClick(
        context: Context,
        popupItem: PopupItemType,
        inputString: String,
        item: LinkPopupListItem
    ) {
        when (popupItem) {
            PopupItemType.COPY -> {
                // Prefers getSelectedContent and falls back to getSelectedText, then to an empty
                // string, when the content is empty. If the content is null, the copy and the
                // toast are skipped entirely.
                textSelection?.getSelectedContent()?.let { selectedText ->
                    val textToCopy = if (!TextUtils.isEmpty(selectedText)) {
                        selectedText
                    } else {
                        textSelection?.getSelectedText() ?: ""
                    }
                    copyToClipboard(textToCopy)
                    // The toast also appears when the fallback text is empty, even though
                    // copyToClipboard then copies nothing.
                    Toast.makeText(context, R.string.oppo_copy_finish, Toast.LENGTH_SHORT).show()
                }
                toolItemListener?.onCopy()
                itemListeners?.forEach { it.onMenuItemClick(PopupItemType.COPY) }
                Analytics.onCopyClick()
            }

            PopupItemType.SEARCH -> {
                // Passes getSelectedContent as it is, possibly null or empty, without falling back
                // to getSelectedText.
                textSelection?.let { textSel ->
                    toolItemListener?.onSearch(textSel.getSelectedContent())
                }
                itemListeners?.forEach { it.onMenuItemClick(PopupItemType.SEARCH) }
                Analytics.onSearchClick()
            }

            PopupItemType.TRANSLATE -> {
                // Uses the same content-then-text fallback as copy. A null content skips the
                // translation.
                textSelection?.getSelectedContent()?.let { selectedText ->
                    if (!TextUtils.isEmpty(selectedText)) {
                        DeepLinkUtils.translateDirectly(context, selectedText)
                    } else {
                        DeepLinkUtils.translateDirectly(context, textSelection?.getSelectedText() ?: "")
                    }
                }
                toolItemListener?.onTranslate()
                itemListeners?.forEach { it.onMenuItemClick(PopupItemType.TRANSLATE) }
                Analytics.onTranslateClick()
            }

            PopupItemType.SHARE -> {
                // Builds a plain-text ACTION_SEND intent with the same fallback. The chooser is
                // given an empty title.
                textSelection?.getSelectedContent()?.let { selectedText ->
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_TEXT,
                            if (TextUtils.isEmpty(selectedText)) {
                                textSelection?.getSelectedText() ?: ""
                            } else {
                                selectedText
                            }
                        )
                    }
                    context.startActivity(Intent.createChooser(shareIntent, ""))
                }
                toolItemListener?.onShare()
                itemListeners?.forEach { it.onMenuItemClick(PopupItemType.SHARE) }
                Analytics.onShareClick()
            }

            // No text is read here; the tool-item listener performs the selection.
            PopupItemType.ALL_SELECT -> {
                toolItemListener?.onAllSelect()
                itemListeners?.forEach { it.onMenuItemClick(PopupItemType.ALL_SELECT) }
                Analytics.onAllSelectClick()
            }

            PopupItemType.CUSTOM -> {
                superTextConfig.customView
            }

            else -> {}
        }
    }

    companion object {
        private const val LOG_TAG = "PopMenuTextToolView"
    }

    /**
     * Empty text is ignored. setPrimaryClip may throw, and runCatching turns any failure into a
     * log entry, so the click handler still goes on to notify the listeners.
     */
    @SuppressLint("ClipboardManagerDetector")
    private fun copyToClipboard(text: String) {
        if (!TextUtils.isEmpty(text)) {
            val clipData = ClipData.newPlainText(null, text)
            val error = runCatching {
                getClipboardManager().setPrimaryClip(clipData)
            }.exceptionOrNull()

            error?.let {
                SuperTextLog.error(LOG_TAG, "copyToClipboard error=$it")
            }
        }
    }

    private fun getClipboardManager(): ClipboardManager = clipboard

    /**
     * Callbacks the host receives after each menu action. onSearch gets the raw selected content.
     */
    interface OnClickToolItem {
        fun onAllSelect()

        fun onTranslate()

        fun onShare()

        fun onSearch(text: String?)

        fun onCopy()
    }
}
