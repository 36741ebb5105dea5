package com.coloros.sylabex.ui.segment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.segment.widget.ChooseLanguageView

/**
 * View binding of layout/translate_panel.xml.
 */
class TranslatePanelBinding private constructor(val root: View) {
    val languageView: ChooseLanguageView = root.findViewById(R.id.language_view)
    val contentView: View = root.findViewById(R.id.content_view)
    val expandButton: View = root.findViewById(R.id.expand_button)
    val originalText: TextView = root.findViewById(R.id.original_text)
    val expandIcon: ImageView = root.findViewById(R.id.expand_icon)
    val translatedText: TextView = root.findViewById(R.id.translated_text)
    val confirmButton: View = root.findViewById(R.id.confirm_button)
    val translationIcon: ImageView = root.findViewById(R.id.translation_icon)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TranslatePanelBinding =
            TranslatePanelBinding(inflater.inflate(R.layout.translate_panel, null, false))
    }
}
