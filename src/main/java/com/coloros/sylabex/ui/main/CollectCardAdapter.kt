/*
 * Decides which collection cards fit on one horizontal row, puts the overflow behind a trailing
 * "more" card, and binds that row into a RecyclerView. dynamicChangeCard measures each card name
 * against an off-screen template view and splits the input into the visible cards and the mores
 * list. It reports the result to analytics and then tells the RecyclerView to redraw the whole
 * range. The view holder sets size, content, touch and click handling and blur for each bind.
 * Tapping the more card opens a MorePanelFloatView listing the cards held in mores.
 */
package com.coloros.sylabex.ui.main

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sylabex.CardExtra
import app.sylabex.CardUIInfo
import app.music.FavoriteNoteHelper
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.DebouncedClickListener
import com.coloros.sylabex.repository.collectiondata.CollectionCardNameBean
import com.coloros.sylabex.repository.datasource.AdBean
import com.coloros.sylabex.repository.datasource.AppBean
import com.coloros.sylabex.ui.custom.MorePanelFloatView
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.CommonUtils as WindowModeUtil
import com.coloros.sylabex.util.animateScaleUp as expandView
import com.coloros.sylabex.util.loadImageWithTransform as loadImage
import com.coloros.sylabex.util.animateScaleDown as shrinkView
import databinding.CollectCardBinding

class CollectCardAdapter(val context: Context) : RecyclerView.Adapter<CollectCardAdapter.CollectCardViewHolder>() {
    companion object {
        private const val TAG = "CollectCardAdapter"
        private const val DELAY_BLUR = 50L
        private const val DIVIDER_FLOAT_2 = 2F
        private const val SP_14 = 14F
        private const val SP_12 = 12F
        /**
         * Worked out once, when the companion object is first loaded. Tablet padding takes
         * priority, then folding-mode padding, then the default, so later changes in fold state do
         * not update it.
         */
        val mHorizontalMargin: Int = (if (ScreenUtil .isTabletDevice(
                SylaBexApplication.holder.getInstance()
            )) ResourceUtil.getDimension3(
                R.dimen.padding_end_tablet
            ) else if (ScreenUtil .isFoldingModeActive()) ResourceUtil.getDimension3(
                R.dimen.content_padding_horizontal_folding
            ) else ResourceUtil.getDimension3(R.dimen.content_padding_horizontal)).toInt()
        val cornerRadius by lazy { ResourceUtil.getDimension3(R.dimen.collect_card_image_size) }

    }

    /**
     * Holds the visible cards in display order, ending with the synthetic more card whenever mores
     * is non-empty.
     */
    var cards = mutableListOf<CardUIInfo>()
    private val mores = mutableListOf<CardUIInfo>()
    var morePanelFloatView: MorePanelFloatView? = null
    var isLeft: Boolean = true
    private val itemMargin: Int by lazy(CollectCardAdapterItemMarginClosure2)
    /**
     * Row width available for cards: the screen width, halved in split screen or pocket mode,
     * minus the margin on both sides. For example, a 1080 px screen with a 48 px margin gives 984,
     * and in split screen it gives 540 - 96 = 444.
     */
    private val canUseWidth by lazy {
        val canUseWidth = mHorizontalMargin * 2
        val containerWith = if (WindowModeUtil.isInSplitScreenOrPocket()) ScreenUtil .getRealScreenWidth(context) / DIVIDER_FLOAT_2.toInt() else ScreenUtil .getRealScreenWidth(context)
        containerWith - canUseWidth
    }

    private val itemHeight by lazy { ResourceUtil.getDimensionPixelSize(R.dimen.collect_card_item_height) }
    private val calItemView by lazy {
        LayoutInflater.from(context).inflate(R.layout.collect_card_calculate, null, false)
    }
    /**
     * Caches the template's measured width without a name. Zero means it has not been measured
     * yet.
     */
    private var itemBaseWith: Int = 0
    private val moreItemWidth by lazy {
        ResourceUtil.getString2(R.string.collect_view_more).calculateItemWithItemLayout()
    }

    fun dynamicChangeCard(cardList: List<CardUIInfo>) {
        val oldCardSize = cards.size
        cards.clear()
        mores.clear()
        // Reserves room for the more card up front, so the visible cards and a possible more card
        // always fit together.
        var usedWidth = moreItemWidth
        // Once this flag is set, every remaining card goes to mores. A single card sets it at
        // once, so the loop below is skipped.
        var flagAddMore = cardList.size == 1

        if (cardList.size > 1) {
            cardList.forEachIndexed { index, card ->
                if (!flagAddMore) {
                    // Only cards after the first add the gap between items.
                    val cardWidth = if (index != 0) {
                        card.name.calculateItemWithItemLayout() + itemMargin
                    } else {
                        card.name.calculateItemWithItemLayout()
                    }
                    Logger.d(TAG, "dynamicChangeCard {${card.name},$cardWidth}")
                    // Example: with canUseWidth 984, more 150, and three 300 px cards, the total
                    // goes 150 → 450 → 766 → 1082. The third card fails the strict < test and
                    // overflows.
                    val result = cardWidth + usedWidth

                    if (result < canUseWidth) {
                        cards.add(card)
                        usedWidth = result
                    } else if (index != 0 || cards.isNotEmpty()) {
                        mores.add(card)
                        flagAddMore = true
                    } else {

                        // The first card is wider than the row on its own. It is clamped through
                        // CardExtra to the space left beside the more card and the gap, and
                        // everything after it overflows.
                        val more = ResourceUtil.getString2(R.string.collect_view_more)
                        val width = canUseWidth - more.calculateItemWithItemLayout().toInt() - itemMargin
                        card.extra = CardExtra(width)

                        cards.add(card)
                        flagAddMore = true
                        usedWidth = result
                    }
                } else {
                    mores.add(card)
                }
            }
        } else {
            //以上逻辑不能处理单个大文案卡片，这里手动处理
            if (cardList.size == 1) {
                val card = cardList.first()
                val cardWidth = card.name.calculateItemWithItemLayout()
                // A lone card has no more card beside it, so it is clamped only to the full usable
                // width.
                if (cardWidth > canUseWidth) {
                    card.extra = CardExtra(canUseWidth)
                }
                cards.add(card)
            }
        }

        if (mores.size > 0) {
            cards.add(getMoreCard())
        }

        // Total count reported to analytics: all input cards plus one for the more card when there
        // is overflow.
        val size = cardList.size + if (mores.size > 0) 1 else 0
        val result = cardList.mapIndexed { position, card ->
            var index = position + 1
            // cards.size-1 counts the visible real cards. Overflowed cards shift up by one to free
            // a slot for the more card. With 5 cards and 2 visible, positions 0,1 become 1,2,
            // positions 2..4 become 4..6, and the more card gets 3.
            if (mores.size > 0 && position >= ( cards.size-1)) {
                index += 1
            }

            CollectionCardNameBean(card.name, index.toString())
        }
        val list = result.toMutableList()
        if (mores.size > 0) {
            list.add(CollectionCardNameBean(cards[cards.size - 1].name, cards.size.toString()))
        }
        // The sort key is the index string, so the ordering is by string comparison.
        val cardSortInfoList = list.sortedBy { it.sort }
        UserDataCollectionUtil.reportDisplayCards(cards.size, size, cardSortInfoList)

        // Removes the old range and inserts the new one instead of diffing, so every holder is
        // rebound.
        notifyItemRangeRemoved(0, oldCardSize)
        notifyItemRangeInserted(0, cards.size)
    }

    /**
     * Item width = the template's fixed chrome (measured once, at most canUseWidth wide) + this
     * text's width under the name TextView's paint.
     */
    private fun String.calculateItemWithItemLayout(): Float {
        Logger.d(TAG, "calculateItemWithItemLayout")

        // Calculate the width and height of the item view
        if (itemBaseWith == 0) {
            val widthSpec = MeasureSpec.makeMeasureSpec(canUseWidth, MeasureSpec.AT_MOST)
            val heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST)
            calItemView.measure(widthSpec, heightSpec)
            itemBaseWith =  calItemView.measuredWidth
        }
        Logger.d(TAG, "itemBaseWith: $itemBaseWith")

        val name = calItemView.findViewById<TextView>(R.id.name)
        val contentWidth = name.paint.measureText(this)
        return itemBaseWith + contentWidth
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the card's own type. onCreateViewHolder ignores the view type and inflates the
        // same binding for all of them.
        return cards[position].cardType
    }

    private fun getMoreCard(): CardUIInfo {
        return CardUIInfo("more", ResourceUtil.getString2(R.string.collect_view_more), null, R.drawable.antui_ic_arrow_right_more, "action_view_more", null, null, 2)
    }

    /**
     * Clears both lists only if the panel was ever created, and does not notify the RecyclerView.
     */
    fun onRecyclerViewDetached() {
        morePanelFloatView?.let {
            it.dismiss()
            mores.clear()
            cards.clear()
        }
    }

    override fun onBindViewHolder(cardViewHolder: CollectCardViewHolder, position: Int) {
        cardViewHolder.bindData(cards[position], isLeft, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CollectCardBinding.inflate(inflater, parent, false)
        return CollectCardViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: CollectCardViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    /**
     * Creates the panel lazily on first tap. Its visibility listener keeps the tapped view's
     * selected state in sync. Later taps toggle the panel between dismissed and showing mores.
     */
    fun clickMore(view: View?) {
        if (morePanelFloatView == null) {
            morePanelFloatView = MorePanelFloatView(context)
            morePanelFloatView?.setOnVisibleListener { visible ->
                view?.isSelected = visible
            }
        }

        if (morePanelFloatView?.isShowing() == true) {
            morePanelFloatView?.dismiss()
            view?.isSelected = false
        } else {
            morePanelFloatView?.show(mores, view)
        }

    }

    inner class CollectCardViewHolder(val binding: CollectCardBinding) : RecyclerView.ViewHolder(binding.root) {
        var mData: CardUIInfo? = null
        private var mPosition = 0
        /**
         * Read from the inflated layout once, so each bind can undo a width clamp left over from a
         * recycled card.
         */
        private val defaultContentWidth = binding.content.layoutParams.width
        private fun setSize(c: CardUIInfo) {
            // The more card is recognised by its name text and gets a smaller icon and a 12 dip
            // label, instead of the 14 dip used for other cards.
            if (c.name == ResourceUtil.getString2(R.string.collect_view_more)) {
                val lp = binding.image.layoutParams
                lp.width = ResourceUtil .getDimension3(R.dimen.content_padding_horizontal).toInt()
                lp.height = ResourceUtil .getDimension3(R.dimen.content_padding_horizontal).toInt()
                binding.image.layoutParams = lp
                binding.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SP_12)
            } else {
                val lp = binding.image.layoutParams
                lp.width = ResourceUtil .getDimension3(R.dimen.collect_card_image_size).toInt()
                lp.height = ResourceUtil .getDimension3(R.dimen.collect_card_image_size).toInt()
                binding.image.layoutParams = lp
                binding.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SP_14)
            }
        }

        private fun setContent(c: CardUIInfo, position: Int) {
            val resource = c.image
            // An Int image is treated as a drawable resource id. Any other value goes straight to
            // the image loader.
            if (resource is Int) {
                binding.image.loadImage(ResourceUtil .getDrawable2(resource)!!, null)
            } else {
                binding.image.loadImage(resource, null)
            }
            itemView.tag = c.timestamp
            val layoutParams = binding.content.layoutParams as FrameLayout.LayoutParams
            // Only the first item gets the outer margin. The others get the gap between items,
            // matching the widths summed in dynamicChangeCard.
            layoutParams.leftMargin = if (position == 0) mHorizontalMargin else itemMargin
            layoutParams.width = defaultContentWidth
            c.extra?.let {
                layoutParams.width = it.width
            }


            if (c.data is AppBean) {
                // Rewrites the card's name and content in place. After this, content equals
                // find_phone, so later binds skip the rewrite.
                if ((c.data as AppBean).detail?.pkgName != null && c.content != ResourceUtil .getString2(R.string.find_phone)) {
                    val appName = String.format(ResourceUtil .getString2(R.string.find_phone_app_title), c.content)
                    c.name = appName
                    c.content = ResourceUtil .getString2(R.string.find_phone)
                }
            }

            if (ResourceUtil.isRtl()) {
                binding.name.textDirection = View.TEXT_DIRECTION_ANY_RTL
            }
            binding.name.text = c.name
            if(c.cardId == "collection_collect"){
                // When the notes app does not support collection, this card is enabled only while
                // its label reads exactly the collect string.
                val enable = if(!FavoriteNoteHelper.getNotesAppSupportedCollection(SylaBexApplication.holder.getInstance())){
                    binding.name.text == ResourceUtil .getString2(
                        R.string.collect
                    )
                }else{
                    true
                }
                itemView.isEnabled = enable
                binding.name.isEnabled = enable
            }else{
                itemView.isEnabled = true
                binding.name.isEnabled = true
            }
        }

        private fun setItemListener(c: CardUIInfo, isLeft: Boolean) {
            // Scales the item down on press and back up on release or cancel. Returning false
            // leaves the event to the click listener.
            itemView.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        shrinkView(v, isLeft).start()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        expandView(v, isLeft).start()
                    }

                    else -> {

                    }
                }
                false
            }
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClickTimes(v: View) {

                    UserDataCollectionUtil.reportClickCard(c.name)

                    if (c.cardId == "more") {
                        clickMore(v)
                    } else {
                        // A card named file_listener is still reported above, but then ignored.
                        if (mData?.name == ResourceUtil .getString2(R.string.file_listener)) {
                            return
                        }
                        SylaBexDialogManager.setJumpPage(true)

                        CardClickHandler.onCardClick(binding.content, c, isLeft)
                    }
                }
            })
        }

        private fun setBlur() {
            // The listener removes itself on the first layout pass, so each bind blurs once, after
            // the content has a real width.
            itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val content = binding.content
                    DelayExecutor.delay(DELAY_BLUR) {
                        // Blur radius is half the content width, for example 200 for a 400 px
                        // card.
                        BlurHandle.applyViewBlur(content, content.width / DIVIDER_FLOAT_2)
                    }
                }
            })
        }

        /**
         * 卡片绑定数据
         */
        fun bindData(data: CardUIInfo, isLeft: Boolean, position: Int) {
            mPosition = position
            mData = data
            setSize(data)
            setContent(data, position)
            setItemListener(data, isLeft)
            setBlur()
        }

        /**
         * Calls expose on ad or app data every time the holder is attached, so a card scrolled
         * back into view is exposed again.
         */
        fun onViewAttachedToWindow() {
            if (mData?.data is AdBean) {
                (mData?.data as AdBean).expose()
            }
            if (mData?.data is AppBean) {
                (mData?.data as AppBean).expose()
            }
        }

    }
}
