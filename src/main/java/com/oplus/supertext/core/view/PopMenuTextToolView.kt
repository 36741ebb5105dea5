/*
 * Turns clicks on the text popup menu into text actions and notifications. showPopup builds the
 * item list and shows a COUIPopupWindow with this object as its PopupActionListener, so later
 * clicks come back to onPopupItemClick; dismissPopup closes and forgets that window. For
 * translate, share and copy, the text comes from the SuperTextModel given to setTextSelection,
 * falling back to the full text when the selection is empty. After each action, the
 * ToolItemClickListener, every registered ToolListener and RensaLiaInitializer are told which item
 * fired, except for CUSTOM. A click that arrives before the model or listeners are set finds them
 * null and skips those steps.
 */
package com.oplus.supertext.core.view

import rensalia.RensaLiaInitializer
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
import app.util2.Logger
import com.oplus.supertext.core.utils.PopupWindowHelper
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import com.oplus.supertext.core.view.supertext.SuperTextModel
import com.oplus.supertext.interfaces.PopupItem
import com.oplus.supertext.ostatic.R
import links.LinkActions
import menu.PopupActionListener
import tools.ToolListener

/**
 * 当弹出菜单点击事件发生的时候进一步分发给对外的点击监听器
 */
@SuppressLint("RestrictedApi")
class PopMenuTextToolView(
    private val context: Context,
    private val superTextConfig: SuperTextConfig
) : PopupActionListener {
    /**
     * The clipboard service is only looked up the first time copyToClipboard has non-empty text to
     * copy.
     */
    private val clipboardManagerLazy = lazy {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * A null model makes translate, share, copy and search skip their text action, while their
     * listeners still fire.
     */
    private var textSelection: SuperTextModel? = null

    private var clickListener: ToolItemClickListener? = null
    private var popupWindow: COUIPopupWindow? = null
    private var toolListeners: List<ToolListener>? = null

    @SuppressLint("ClipboardManagerDetector")
    private fun copyToClipboard(str: String?) {
        // Null or empty text is dropped silently, so nothing reaches the clipboard in that case.
        if (!TextUtils.isEmpty(str)) {
            val clipData = ClipData.newPlainText(null, str)
            try {
                clipboardManager.setPrimaryClip(clipData)
            } catch (th: Throwable) {
                Logger.logError(TAG, "copyToClipboard error=$th")
            }
        }
    }

    private val clipboardManager: ClipboardManager
        get() = clipboardManagerLazy.value

    override fun onPopupItemClick(
        context: Context,
        popupItem: PopupItem,
        inputString: String,
        item: LinkPopupListItem
    ) {
        when (popupItem) {
            PopupItem.TRANSLATE -> {
                textSelection?.let {
                    val selectedText = it.selectedText()
                    if (selectedText != null) {
                        // An empty selection falls back to the whole text; a null selection skips
                        // the action entirely, while listeners and RensaLiaInitializer are still
                        // notified.
                        if (TextUtils.isEmpty(selectedText)) {
                            LinkActions.translateText(context, textSelection?.fullText() ?: "")
                        } else {
                            LinkActions.translateText(context, selectedText)
                        }
                    }
                }
                // These notifications run even when textSelection or its selected text is null, so
                // listeners learn of the click without any text having been translated.
                this.clickListener?.translate()
                toolListeners?.forEach {
                    it.onToolItemClick(PopupItem.TRANSLATE)
                }
                RensaLiaInitializer.onTranslate()
            }

            PopupItem.SHARE -> {
                textSelection?.let {
                    val selectedText = it.selectedText()
                    if (selectedText != null) {
                        // An empty selection shares the full text, or an empty string if
                        // fullText() is null; for example, selection "" with full text "abc" sends
                        // "abc".
                        val intent = Intent("android.intent.action.SEND").apply {
                            type = "text/plain"
                            if (TextUtils.isEmpty(selectedText)) {
                                putExtra(Intent.EXTRA_TEXT, textSelection?.fullText() ?: "")
                            } else {
                                putExtra(Intent.EXTRA_TEXT, selectedText)
                            }
                        }
                        // The chooser gets an empty title, and it is started from the context
                        // passed with the click rather than the constructor's context.
                        context.startActivity(Intent.createChooser(intent, ""))
                    }
                }
                this.clickListener?.share()
                toolListeners?.forEach {
                    it.onToolItemClick(PopupItem.SHARE)
                }
                RensaLiaInitializer.onShare()
            }

            PopupItem.COPY -> {
                textSelection?.let {
                    val selectedText = it.selectedText()
                    if (selectedText != null) {
                        if (!TextUtils.isEmpty(selectedText)) {
                            copyToClipboard(selectedText)
                        } else {
                            copyToClipboard(textSelection?.fullText() ?: "")
                        }
                        // The toast is shown whenever selectedText is non-null, even when
                        // copyToClipboard ignored an empty value or logged a clipboard error.
                        Toast.makeText(context, R.string.oppo_copy_finish, Toast.LENGTH_SHORT).show()
                    }
                }
                this.clickListener?.copy()
                toolListeners?.forEach {
                    it.onToolItemClick(PopupItem.COPY)
                }
                RensaLiaInitializer.onCopy()
            }

            PopupItem.SEARCH -> {
                textSelection?.let {
                    // Search receives the raw selection, which may be null or empty, with no
                    // full-text fallback, and the listener is only called when a model is set.
                    this.clickListener?.search(it.selectedText())
                }
                toolListeners?.forEach {
                    it.onToolItemClick(PopupItem.SEARCH)
                }
                RensaLiaInitializer.onSearch()
            }

            PopupItem.ALL_SELECT -> {
                // Select-all needs no model; the actual selecting is left to the click listener.
                this.clickListener?.selectAll()
                toolListeners?.forEach {
                    it.onToolItemClick(PopupItem.ALL_SELECT)
                }
                RensaLiaInitializer.onSelectAll()
            }

            // CUSTOM only invokes the config hook; no click listener, tool listeners or
            // RensaLiaInitializer callback are notified.
            PopupItem.CUSTOM -> {
                superTextConfig.customMenu()
            }

            else -> {
            }
        }
    }

    /**
     * Get the android [Context].
     * @return The [Context] of the View.
     */
    fun getContext(): Context {
        return context
    }

    /**
     * 展示弹出菜单。
     *
     * @param anchor 用于定位PopupWindow
     * @param msg    传给弹出菜单的字符串
     */
    fun showPopup(anchor: View, msg: String, fix: Boolean) {
        RensaLiaInitializer.onPopupShown()
        // customMenu() runs on every show, before the items are built, as well as on a CUSTOM
        // click.
        superTextConfig.customMenu()
        // The item list is rebuilt from fix on every show rather than cached.
        val items = LinkActions.createPopupItems(context, fix, null)
        // Passing this as the listener routes item clicks to onPopupItemClick; the returned window
        // is kept only so that dismissPopup can close it.
        popupWindow = PopupWindowHelper.showPopupWindow(
            context,
            items,
            Int.MAX_VALUE,
            anchor,
            msg,
            this
        )
    }

    /**
     * The model is stored as given and read again at click time, so the selection it holds at the
     * moment of the click is what gets used.
     */
    fun setTextSelection(textSelection: SuperTextModel?) {
        this.textSelection = textSelection
    }

    /**
     * Set an implementation of the [ToolItemClickListener].
     * @param onClickToolItem An instance of [ToolItemClickListener].
     */
    fun setClickListener(onClickToolItem: ToolItemClickListener) {
        clickListener = onClickToolItem
    }

    /**
     * dismiss
     */
    fun dismissPopup() {
        // Clearing the field makes a repeat call a no-op until showPopup stores a new window.
        popupWindow?.let {
            it.dismiss()
            popupWindow = null
        }
    }

    /**
     * This replaces any earlier list; the list is stored as given and iterated on every click
     * except CUSTOM.
     */
    fun setToolListeners(listeners: List<ToolListener>) {
        toolListeners = listeners
    }

    /**
     * A listener for toolItem clicking.
     */
    interface ToolItemClickListener {
        /**
         * call when the [PopupItem.COPY] was clicked.
         */
        fun copy()

        /**
         * call when the [PopupItem.ALL_SELECT] was clicked.
         */
        fun selectAll()

        /**
         * call when the [PopupItem.SHARE] was clicked.
         */
        fun share()

        /**
         * call when the [PopupItem.SEARCH] was clicked.
         */
        fun search(itemString: String?)

        /**
         * call when the [PopupItem.TRANSLATE] was clicked.
         */
        fun translate()
    }

    companion object {
        private const val TAG = "PopMenuTextToolView"
    }
}
