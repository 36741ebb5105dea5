/*
 * Describes what a view hosting the text tool exposes to the selection logic. This covers its size
 * and origin, its config and deep-link manager, and its registered listeners and callbacks. It
 * also covers commands to show, hide or dismiss the link menu, the text tool and the selection
 * handles, along with scale, scroll and image-scaling control.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.LinkTextData
import linkbase.BaseLinkProcessor as DeepLinkManager
import callback.SuperTextEventListener
import callback.SuperTextTouchEventCallback
import app.ocr.sort.SortCallback

interface TextToolView {

    fun getOnSortListener(): SortCallback?

    fun getSuperTextConfig(): SuperTextConfig

    fun getDeepLinkManager(): DeepLinkManager

    fun getViewWidth(): Int

    fun getViewHeight(): Int

    fun getViewStartX(): Float

    fun getViewStartY(): Float

    fun isLinkMenuShowing(): Boolean

    fun dismissLinkMenu()

    fun hideLinkMenu()

    fun isTextToolShowing(): Boolean

    fun hideTextTool()

    fun hideTextHandler()

    fun getSuperTextEventListeners(): List<SuperTextEventListener>

    fun setSelectAllEnabled(enabled: Boolean)

    fun getSuperTextTouchEventCallback(): SuperTextTouchEventCallback?

    fun getDoubleClickEnable(): Boolean

    fun getLinkGap(): Float

    fun dismissTextHandler(needMenuVisible: Boolean = true)

    fun setLinkTextData(linkTextData: List<LinkTextData>)

    fun setLinkMenuStatus(isShowing: Boolean)

    fun showLinkMenu(x: Int, y: Int, linkTextData: LinkTextData, text: String, type: Int = 1)

    /**
     * copyable defaults to false and touchTouChanged to true, so a call giving only the bounds,
     * text and canTranslate gets a tool that is not marked copyable.
     */
    fun showTextTool(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        text: String,
        canTranslate: Boolean,
        copyable: Boolean = false,
        touchTouChanged: Boolean = true
    )

    fun resetScale()
    fun setScaleCenter(x: Float, y: Float)
    fun onScrollTo(scrollX: Float, scrollY: Float)
    /**
     * scaleSelectingImageChanged defaults to false when callers pass only the selection flag.
     */
    fun setScaleSelectedImage(isScaleSelectedImage: Boolean, scaleSelectingImageChanged: Boolean = false)

    fun isScaleSelecting(): Boolean
    fun clearTextSelection()
}
