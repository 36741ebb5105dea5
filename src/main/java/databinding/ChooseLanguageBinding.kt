package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.coloros.sylabex.R

/**
 * View binding of layout/choose_language.xml.
 */
class ChooseLanguageBinding private constructor(val root: View) {
    val firstLanguageText: TextView = root.findViewById(R.id.first_language_text)
    val secondLanguageText: TextView = root.findViewById(R.id.second_language_text)
    val swapButton: ImageView = root.findViewById(R.id.swap_button)
    val expandButton: View = root.findViewById(R.id.expand_button)
    val expandArrow: ImageView = root.findViewById(R.id.expand_arrow)
    val pickerLayout: View = root.findViewById(R.id.picker_layout)
    val pickerSwapButton: ImageView = root.findViewById(R.id.picker_swap_button)
    val downloadButton: TextView = root.findViewById(R.id.download_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChooseLanguageBinding {
            val view = inflater.inflate(R.layout.choose_language, parent, false)
            if (attachToParent) parent?.addView(view)
            return ChooseLanguageBinding(view)
        }
    }
}
