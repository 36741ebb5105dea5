/*
 * A preference row that uses its own layout and, on each bind, puts its stored string into that
 * layout's text view.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import com.coloros.sylabex.R
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.textview.COUITextView

class TranslationTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {
    private var textView: COUITextView? = null
    private var text: String = ""

    init {
        // Set in init so the custom layout is in place before the row is first inflated and bound.
        layoutResource = R.layout.preference_translation
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The text view is looked up again on every bind because the row's view can be reused, so
        // the reference always points at the current row.
        textView = holder.itemView.findViewById(R.id.text_view)
        textView?.text = text
    }
}
