package listener

import callback.SuperTextEventListener
import com.oplus.supertext.interfaces.SelectTextType as SuperTextEventType

/**
 * A listener of the super-text view to extend: the text of a new OCR result arrives as [onDataLoaded], and an
 * interaction that makes a selection as [onSelectionStart] followed by [onTextSelected].
 */
open class SuperTextCallback : SuperTextEventListener {
    open fun onDataLoaded(text: String?) {}

    open fun onSelectionStart() {}

    open fun onTextSelected(selectTextType: SuperTextEventType) {}

    override fun onTextUpdated(text: String?) {
        onDataLoaded(text)
    }

    override fun onEvent(eventType: SuperTextEventType) {
        onSelectionStart()
        onTextSelected(eventType)
    }
}
