/*
 * Binds one card's icon and bottom layout in a RecyclerView list, and marks its ad or app data as
 * exposed when the card is attached. bindData records the position and data and picks a bordered
 * or plain icon load by card type and image kind. It also stores the timestamp in the view tag and
 * aligns the bottom view to the left or right. The border crop comes lazily from the owning
 * CardAdapter. getItemStartDelay reads the same tag back as a Long, or 0 when the tag is not a
 * Long.
 */
package com.coloros.sylabex.ui.main

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.datasource.AdBean
import com.coloros.sylabex.repository.datasource.AppBean
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.loadImageWithTransform as loadImage
import com.dalvario.R

open class BaseCardViewHolder(protected val view: View) : RecyclerView.ViewHolder(view) {
    var mPosition = 0
    var mData: CardUIInfo? = null
    val mHorizontalMargin = ResourceUtil.getDimension(2131166707).toInt()
    var icon: ImageView? = null

    init {
        icon = view.findViewById(R.id.icon)
    }

    /**
     * Circle border crop of the bound CardAdapter, resolved on first use.
     */
    private val circleBorderCrop by lazy {
        (this.bindingAdapter as? CardAdapter)?.getCircleBorderCrop()
    }

    open fun bindData(info: CardUIInfo, isStart: Boolean, index: Int) {
        mPosition = index
        mData = info
        val image = info.image
        // An Int image is treated as a drawable resource id and resolved to a drawable before
        // loading. Any other value goes to the loader as is.
        if (image is Int) {
            // Card types 3 and 1 load the icon with a border
            if (info.cardType == 3 ||
                info.cardType == 1
            ) {
                setBorderDrawableUrl(image)
            } else {
                icon?.loadImage(ResourceUtil.getDrawable(image)!!, null)
            }
        } else {
            // Card types 3 and 1 load the icon with a border
            if (info.cardType == 3 ||
                info.cardType == 1
            ) {
                setBorderUrl(image)
            } else {
                icon?.loadImage(image, null)
            }
        }
        view.tag = info.timestamp
        view.findViewById<View>(R.id.tv_bottom).layoutParams.apply {
            this as FrameLayout.LayoutParams
            // With isStart the bottom view is aligned left with a right margin; otherwise it is
            // aligned right with a left margin. Both use the same horizontal margin read once per
            // holder.
            gravity = if (isStart) Gravity.LEFT else Gravity.RIGHT
            if (isStart) {
                rightMargin = mHorizontalMargin
            } else {
                leftMargin = mHorizontalMargin
            }
            // The extra top margin is only applied when CommonUtils.isOverUAndNoPad(false) returns
            // true.
            if (CommonUtils.isOverUAndNoPad(false)) {
                topMargin = ResourceUtil.getDimension(2131166757).toInt()
            }
        }
    }

    fun onViewAttachedToWindow() {
        // mData is only set by bindData, so a holder that was never bound exposes nothing. Data
        // that is neither bean type is ignored.
        if (mData?.data is AdBean) {
            (mData!!.data as AdBean).expose()
        }
        if (mData?.data is AppBean) {
            (mData!!.data as AppBean).expose()
        }
    }

    private fun setBorderDrawableUrl(image: Int) {
        // When isOverUAndNoPad(false) holds, the icon loads without the crop, so the border only
        // appears on the other branch. circleBorderCrop is null when the bound adapter is not a
        // CardAdapter.
        if (CommonUtils.isOverUAndNoPad(false)) {
            icon?.loadImage(ResourceUtil.getDrawable(image)!!, null)
        } else {
            icon?.loadImage(ResourceUtil.getDrawable(image)!!, circleBorderCrop)
        }
    }

    private fun setBorderUrl(image: Any?) {
        if (CommonUtils.isOverUAndNoPad(false)) {
            icon?.loadImage(image, null)
        } else {
            icon?.loadImage(image, circleBorderCrop)
        }
    }

    /**
     * Start delay stored in the item view's tag, 0 when none is set.
     */
    fun getItemStartDelay(): Long = this.itemView.tag as? Long ?: 0L

    companion object {
        const val ROTATION_PROPERTY = "rotation"
        /**
         * Two full turns, 360 × 2 = 720 degrees.
         */
        const val DELTA_DEGREE = 360F * 2
        const val ROTATE_DURATION = 1000L
        const val TRANSLATE_DURATION = 350L
    }
}
