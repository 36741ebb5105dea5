package com.coloros.sylabex.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.R
import com.coloros.sylabex.util.ResourceUtil
import image.transform.CircleBorderCrop

/** The cards of the main dialog's column, one CardViewHolder each. */
class CardAdapter : RecyclerView.Adapter<CardViewHolder>() {

    var isLeft: Boolean = true
    private var cards: List<CardUIInfo> = emptyList()

    private val borderCrop by lazy {
        CircleBorderCrop(
            ResourceUtil.getColor(R.color.card_outside_stroke_color),
            ResourceUtil.getDimension(R.dimen.card_image_stroke_width)
        )
    }

    fun getCircleBorderCrop(): CircleBorderCrop = borderCrop

    /** Replaces the whole list: the old cards leave, the new ones come in. */
    fun setData(cardList: List<CardUIInfo>) {
        val oldSize = cards.size
        cards = ArrayList(cardList)
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeInserted(0, cards.size)
    }

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_item, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindData(cards[position], isLeft, position)
    }

    override fun onViewAttachedToWindow(holder: CardViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }
}
