/*
 * Builds and starts a system drag-and-drop from a list of selected items. startItemDrag sends each
 * item through createItemPair: images become URI clip items and text becomes plain-text items. It
 * collects the MIME types, the clip items and at most three shadow bitmaps, then packs them into
 * one ClipData. A lone image shadow selects SingleImageShadowBuilder and every other case selects
 * LayeredShadowBuilder. The chosen builder is both the drag shadow and the DragListener handed
 * back, and it is returned only when the drag really starts.
 */
package app.drag

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.View.DragShadowBuilder
import com.oplus.supertext.core.data.ImageItem
import com.oplus.supertext.core.data.SelectImg
import com.oplus.supertext.core.data.SelectItem
import com.oplus.supertext.core.data.SelectText
import app.supertext.util.SuperTextLog

internal object DragItemBuilder {
    // global opaque drag that grants read, persistable and prefix URI permissions
    @JvmStatic
    private fun dragFlagsRead(): Int = (View.DRAG_FLAG_GLOBAL
            or View.DRAG_FLAG_GLOBAL_URI_READ
            or View.DRAG_FLAG_GLOBAL_PERSISTABLE_URI_PERMISSION
            or View.DRAG_FLAG_GLOBAL_PREFIX_URI_PERMISSION
            or View.DRAG_FLAG_OPAQUE)


    /**
     * Dispatches on the runtime type. A SelectItem that is neither SelectImg nor SelectText gives
     * null, and startItemDrag then skips it: it adds no clip item, MIME type or shadow.
     */
    @JvmStatic
    private fun createItemPair(context: Context, selectItem: SelectItem, withShadow: Boolean, isMulti: Boolean): ShareItem? {
        if (selectItem is SelectImg) {
            return createImageItem(selectItem.result, withShadow)
        } else if (selectItem is SelectText) {
            return createTextItem(context, selectItem.result, withShadow, isMulti)
        }
        return null
    }


    /**
     * The text is turned into a String once and used for both the clip item and the shadow.
     * isMulti only changes how the shadow is laid out.
     */
    private fun createTextItem(context: Context, seq: CharSequence, withShadow: Boolean, isMulti: Boolean): ShareItem {
        val str = seq.toString()
        var shadowBitmap: LayeredShadowBuilder.ShadowBitmap? = null
        if (withShadow) {
            shadowBitmap = DragShadowUtils.createTextShadow(context, str, isMulti)
        }
        return ShareItem(Triple(ClipData.Item(str), ClipDescription.MIMETYPE_TEXT_PLAIN, shadowBitmap))
    }

    /**
     * Returns null when no item produced a clip item or when the system refused the drag.
     * Otherwise it returns the shadow builder as the listener.
     */
    @JvmStatic
    fun startItemDrag(
        view: View, touchPoint: PointF, matrix: Matrix?,
        share: List<SelectItem>,
    ): DragListener? {
        val mimeTypes: MutableList<String> = ArrayList()
        val shareItems: MutableList<ClipData.Item> = ArrayList()
        val shadows: MutableList<LayeredShadowBuilder.ShadowBitmap> = ArrayList()
        // Depends on the raw list size, not on how many items survive. Two items, one of them
        // unusable, still give card-style text shadows.
        val isMultiFlat = share.size != 1
        for (selectItem in share) {
            // The check runs before adding, so the clip holds at most 100 items.
            if (shareItems.size > 99) {
                break
            }
            val context: Context = view.context
            // Only the first three items that produce a result get a shadow. Later items still add
            // their clip item and MIME type.
            val result: ShareItem? = createItemPair(context, selectItem, shadows.size < 3, isMultiFlat)
            if (result != null) {
                val entry: Triple<ClipData.Item, String, LayeredShadowBuilder.ShadowBitmap?> = result.value
                mimeTypes.add(entry.second)
                shareItems.add(entry.first)
                val shadowBitmap = result.shadowItem()
                if (shadowBitmap != null) {
                    shadows.add(shadowBitmap)
                }
            }
        }
        if (shareItems.isEmpty()) {
            return null
        }
        // The constructor takes the first item and the loop below appends the rest, so clip order
        // matches selection order. The MIME array has one entry per item, duplicates included.
        val dragData = ClipData(null, mimeTypes.toTypedArray(), shareItems.first())
        var dragListener: DragListener
        var builder: DragShadowBuilder
        var index = 0
        for (item in shareItems) {
            // Skips only index 0, which the constructor already holds.
            if (index++ == 0) {
                continue
            }
            dragData.addItem(item)
        }
        // A single image shadow uses the image builder. Because the shadow limit is three, this
        // holds only when exactly one shadow was made, so the first selected image item is then
        // taken to be the image.
        if (shadows.size == 1 && shadows.first().type == 2) {
            // first would throw if no SelectImg existed, but a type-2 shadow comes only from
            // createImageItem, so one is present here.
            val singleImageItem = share.first { it is SelectImg } as SelectImg
            val selectImg = singleImageItem.result
            val bitmap: LayeredShadowBuilder.ShadowBitmap = shadows.first()
            // Copies the matrix so the builder holds its own instance, separate from the caller's.
            val mat = Matrix(matrix)
            val singleImageBuilder = SingleImageShadowBuilder(bitmap, selectImg, touchPoint, view, mat)
            dragListener = singleImageBuilder
            builder = singleImageBuilder
        } else {
            // Counts every clip item, so it can be larger than the shadows list, which never holds
            // more than three.
            val totalCount: Int = shareItems.size
            val context: Context = view.context
            val layeredBuilder = LayeredShadowBuilder(shadows, totalCount, context)
            dragListener = layeredBuilder
            builder = layeredBuilder
        }
        // Passes no local state. startDragAndDrop returns false when the drag cannot start.
        val dragStarted: Boolean = view.startDragAndDrop(dragData, builder, null, dragFlagsRead())
        // The haptic feedback fires whether or not the drag started.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        SuperTextLog.debug("DragUtils", "startDrag: with" + shareItems.size + " is " + dragStarted)
        if (dragStarted) {
            return dragListener
        }
        return null
    }

    /**
     * The clip item carries only the URI parsed from imageUrl, typed as a URI list. The bitmap
     * serves only as the shadow.
     */
    private fun createImageItem(item: ImageItem, withShadow: Boolean): ShareItem {
        val shadowBitmap: LayeredShadowBuilder.ShadowBitmap? = if (withShadow) DragShadowUtils.createShadowItem(item.imageBitmap) else null
        return ShareItem(Triple(ClipData.Item(Uri.parse(item.imageUrl)), ClipDescription.MIMETYPE_TEXT_URILIST, shadowBitmap))
    }

    /**
     * Clip item, MIME type and optional drag shadow of one selected item.
     */
    @JvmInline
    value class ShareItem(val value: Triple<ClipData.Item, String, LayeredShadowBuilder.ShadowBitmap?>) {
        /**
         * Gives the shadow, which is null when withShadow was false.
         */
        fun shadowItem(): LayeredShadowBuilder.ShadowBitmap? {
            return value.third
        }
    }
}
