/*
 * Builds a new PopMenuController each time it is invoked, wired to the owning SuperTextView's
 * context, config, event listeners and text engine. Clicks on the translate, share, search and
 * copy tool items each become an intent with a fixed action, handed to the view's gesture handler.
 * Select-all instead calls straight back into the view.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.view.PopMenuController
import android.content.Intent

/**
 * As a () -> PopMenuController it can be passed wherever a controller supplier is expected; each
 * invocation yields a separate controller rather than a shared one.
 */
internal class ContextMenuFactory(val superTextView: SuperTextView) : () -> PopMenuController {

    override fun invoke(): PopMenuController {
        return PopMenuController(superTextView.mContext, superTextView.superTextConfig).apply {
            setItemListeners(superTextView.eventListeners)
            setTextSelection(superTextView.textEngine)
            setToolItemListener(object : PopMenuController.OnClickToolItem {
                override fun onTranslate() {
                    superTextView.gestureHandler.handleIntent(
                        superTextView.mContext,
                        Intent().apply {
                            action = "com.oplus.intent.action.TRANSLATE_FOR_TEXT_SWIPE_VIEW"
                        }
                    )
                }

                override fun onShare() {
                    superTextView.gestureHandler.handleIntent(superTextView.mContext, Intent().apply {
                        action = "com.oplus.intent.action.SHARE_FOR_TEXT_SWIPE_VIEW"
                    })
                }

                override fun onSearch(text: String?) {
                    superTextView.gestureHandler.handleIntent(superTextView.mContext, Intent().apply {
                        action = "com.oplus.intent.action.SEARCH_FOR_TEXT_SWIPE_VIEW"
                        // Search is the only tool action that carries the chosen text, under the
                        // extra key "intent_extra_select_text"; a null text is put as-is.
                        putExtra("intent_extra_select_text", text)
                    })
                }

                override fun onCopy() {
                    superTextView.gestureHandler.handleIntent(
                        superTextView.mContext,
                        Intent().apply {
                            action = "com.oplus.intent.action.COPY_FOR_TEXT_SWIPE_VIEW"
                        }
                    )
                }

                override fun onAllSelect() {
                    superTextView.selectAll()
                }
            })
        }
    }
}
