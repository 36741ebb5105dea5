package callback

/**
 * Touch and selection moments of the super-text view for its host; every member has an empty default.
 */
interface SuperTextTouchEventCallback {
    fun onTouchText() {}

    fun onTouchLinkText() {}

    fun onTouchNormalText() {}

    fun onTouchOutside() {}

    fun onTouchUp() {}

    /** True keeps a tap from being handled as a click on the text. */
    fun interceptClick(): Boolean = false

    fun onSelectStart() {}

    fun onSelectEnd() {}

    fun onSelectionChanged() {}

    fun onImageDrag() {}

    fun onSingleTap() {}

    fun onDoubleTap(): Boolean = false

    fun onMenuShown() {}

    fun onMenuHidden() {}

    fun onScroll() {}

    fun onTextSelected() {}
}
