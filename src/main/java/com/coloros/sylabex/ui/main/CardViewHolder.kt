/*
 * Binds one CardUIInfo to a card view. It fills the name and content text, rewrites both texts for
 * app entries that carry a package name, and applies colors, line limits and background from the
 * card's attributes. bindData runs the base binding, then the text setup, then the listeners on
 * the card root, and applies attributes last, so a high priority can override the line and
 * visibility choices made earlier. Touches play a scale animation, a debounced click goes to
 * CardClickHandler, and a tap on the root's parent finishes the activity.
 */
package com.coloros.sylabex.ui.main

import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.R
import com.coloros.sylabex.base.DebouncedClickListener
import com.coloros.sylabex.repository.datasource.AppBean
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.animateScaleDown as collapseViewNoDelay
import com.coloros.sylabex.util.animateScaleUp as expandViewNoDelay

class CardViewHolder(view: View) : BaseCardViewHolder(view) {

    private val name: TextView? = view.findViewById(R.id.name)
    private val root: View? = view.findViewById(R.id.card_root)
    private val content: TextView? = view.findViewById(com.dalvario.R.id.content)
    override fun bindData(
        info: CardUIInfo,
        isLeft: Boolean,
        position: Int
    ) {
        super.bindData(info, isLeft, position)
        (info.data as? AppBean)?.let { appBean ->
            if (appBean.detail?.pkgName != null) {
                // The name is formatted from the old content before content is replaced with the
                // subtitle; swapping these two lines would put the subtitle into the name.
                info.name = String.format(ResourceUtil.getString2(R.string.app_name), info.content)
                info.content = ResourceUtil.getString2(R.string.app_subtitle)
            }
        }

        if (ResourceUtil.isRtl()) {
            name?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        }
        name?.text = info.name
        // Reset to one line on every bind, because later steps may raise it to two and the view
        // can be reused for another card.
        name?.maxLines = 1
        setViewNameAndContent(info)

        root?.let { rootView ->
            if (rootView.parent is ViewGroup) {
                val parentViewGroup = rootView.parent as ViewGroup
                // Tapping the parent area outside the card closes the activity.
                parentViewGroup.setOnClickListener {
                    SylaBexDialogManager.finishActivity(true)
                }
            }
            // Press animation: expand on touch down, collapse on release or cancel
            rootView.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        expandViewNoDelay(view, isLeft).start()
                    }

                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        collapseViewNoDelay(view, isLeft).start()
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after the animation starts.
                false
            }

            rootView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClickTimes(view: View?) {
                    // Clicks do nothing when the bound data's name equals the app_collection
                    // string.
                    if (mData?.name == ResourceUtil.getString2(R.string.app_collection)) return
                    SylaBexDialogManager.setJumpPage(true)
                    CardClickHandler.onCardClick(rootView, info, isLeft)
                }
            })
        }
        setViewAttr(info)
    }

    private fun setViewAttr(info: CardUIInfo) {
        info.attr?.let { attr ->
            ResourceUtil.parseColor(attr.title)?.let { color ->
                name?.setTextColor(color)
            }
            attr.priority?.let { priority ->
                if (priority.toInt() > 1) {
                    name?.maxLines = 2
                    content?.visibility = View.GONE
                }
            }
            ResourceUtil.parseColor(attr.subtitle)?.let { color ->
                content?.setTextColor(color)
            }

            ResourceUtil.parseColor(attr.label)?.let { color ->
                root?.let {
                    // The background is mutated before it is recolored, so the color change
                    // applies only to this view's drawable and not to others sharing its state.
                    if (root.background != null && root.background.mutate() != null) {
                        (root.background?.mutate() as GradientDrawable).setColor(
                            color
                        )
                    }
                }
            }

        }

    }

    private fun setViewNameAndContent(info: CardUIInfo) {
        // Only card types 1 and 3 change the content view. Empty content gives a two-line name
        // instead, and other types keep whatever the view last showed.
        if (info.cardType == 1 || info.cardType == 3) {
            if (info.content.isNullOrEmpty()) {
                name?.maxLines = 2
                content?.visibility = View.GONE
            } else {
                content?.text = info.content
                content?.visibility = View.VISIBLE
                content?.setTextColor(view.context.getColor(R.color.card_content_text_color))
            }
        }
    }
}
