/*
 * Turns a list of typed key-value result items into child views of a ViewGroup and wires their
 * taps to URLs. `render` is the entry point: it clears the layout, stores the fallback tag, skips
 * items that fail `isValid`, picks a holder class from each item's numeric type, adds the view and
 * then calls `bindItem`. `bindItem` dispatches on the holder's class to a per-type binder, which
 * fills fields from the item's map through `loadImage`, `bindDescText`, `bindFormattedText` and
 * `bindClick`; a missing or blank value hides its view. Descriptions that need ellipsizing are cut
 * to two lines with a tappable suffix once layout has run. Every tap ends in `jumpToUrl`, which
 * either starts a deep link into an installed package or calls `CommonUtils.openUrl`, depending on
 * a config switch.
 */
package app.shopping

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util2.DeepLinkUtils
import app.util2.Logger
import bitmaptransform.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.recognizeimage.RecognizeImageActivity
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.TextViewLinesUtil
import config.ConfigManager
import holder.AuthorHolder
import holder.BasicHolder
import holder.BookDetailHolder
import holder.BookHolder
import holder.CountryHolder
import holder.DefaultHolder
import holder.LocalizedHolder
import holder.MovieHolder
import holder.NameHolder
import holder.NutrientHolder
import holder.SequenceHolder
import holder.TimePriceHolder
import holder.TitlePriceHolder
import holder.ViewHolder

class ProductAdapter(context: AppCompatActivity) {

    /**
     * One result row: `mType` picks the holder and layout in `render`, and `mKV` maps field keys
     * such as "name", "desc", "thumb" and "url" to values that are read through `toString()`.
     */
    data class ItemData(val mType: Int, val mKV: HashMap<String, Any>) {
        fun isValid(): Boolean {
            // type 6 items are shown only when name, desc, thumb and url are all present
            if (mType == 6) {
                // A value that is present but only whitespace counts as missing, so a type 6 item
                // with desc "  " fails the check and `render` skips it entirely.
                return mKV["name"]?.toString()?.trim()?.isNotEmpty() == true
                        &&
                        mKV["desc"]?.toString()?.trim()?.isNotEmpty() == true
                        &&
                        mKV["thumb"]?.toString()?.trim()?.isNotEmpty() == true
                        &&
                        mKV["url"]?.toString()?.trim()?.isNotEmpty() == true
            }
            return true
        }

        companion object
    }

    private val activity = context
    /**
     * Shared by `render` and `createHolder` for every row, so all rows are inflated against the
     * activity's context.
     */
    private val inflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * `zeroCornerTransform` is used only for sequence thumbnails; `cornerTransform` rounds other
     * thumbnails by the `corner_8` dimension and is applied after `CenterCrop` in `loadImage`.
     */
    private val zeroCornerTransform = RoundedCornersTransformation(context)
    private val cornerTransform =
        RoundedCornersTransformation(context, activity.resources.getDimension(R.dimen.corner_8))
    /**
     * Collects every ImageView handed to Glide; it is only added to here and emptied by
     * `clearImages`.
     */
    private val boundImages = HashSet<ImageView>()
    private val centerCrop = CenterCrop()
    /**
     * Top padding given to a sequence row that starts a new group but is not the first item in the
     * data list.
     */
    private val thumbPaddingTop = activity.resources.getDimensionPixelSize(R.dimen.thumb_top_padding)
    /**
     * Read once when the adapter is built, so later switch changes are not seen by this instance;
     * it may be null, which `isBaiduEnabled` treats as off.
     */
    private val config = ConfigManager.getInstance().getSwitchMap()
    /**
     * Set on each `render` call and used by `ClickSpan` as the jump target when the description's
     * item has no String "url".
     */
    private var tag: String? = null
    private var firstBind = true

    /**
     * A null value hides the image view, but any non-null value, even an empty string, is passed
     * to Glide; a load failure then shows the error drawable instead of hiding the view.
     */
    private fun loadImage(iv: ImageView?, item: ItemData?, key: String) {
        if (iv == null || item == null) return
        val value = item.mKV[key]
        Logger.logDebug("GeneralResultAdapter", "loadImage value :$value")
        value?.let {
            boundImages.add(iv)
            Glide.with(activity)
                .load(it.toString())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(
                    centerCrop,
                    cornerTransform
                )
                .error(R.drawable.image_load_fail_default_bg)
                .into(iv)
        } ?: kotlin.run { iv.visibility = View.GONE }
    }

    private fun bindItem(holder: ViewHolder, item: ItemData, pos: Int) {
        // The first matching branch wins, so the DefaultHolder subclasses come before DefaultHolder
        // itself.
        when (holder) {
            is BasicHolder -> {
                bindBasicItem(holder, item)
            }

            is TitlePriceHolder -> {
                bindTitlePriceItem(holder, item)
            }

            is MovieHolder -> {
                bindMovieItem(holder, item)
            }

            is BookDetailHolder -> {
                bindBookDetailItem(holder, item)
            }

            is SequenceHolder -> {
                bindSequenceItem(holder, item, pos == 0)
            }

            is TimePriceHolder -> {
                bindTimePriceItem(holder, item)
            }

            is BookHolder -> {
                bindBookItem(holder, item)
            }

            is AuthorHolder -> {
                bindAuthorItem(holder, item)
            }

            is CountryHolder -> {
                bindCountryItem(holder, item)
            }

            is LocalizedHolder -> {
                bindLocalizedItem(holder, item)
            }

            is NameHolder -> {
                bindNameItem(holder, item)
            }

            is NutrientHolder -> {
                bindNutrientItem(holder, item)
            }

            is DefaultHolder -> {
                bindSimpleItem(holder, item)
            }
        }
    }

    /**
     * Used for types 0, 2, 3 and 4, and for any type that `render` does not list.
     */
    private fun bindSimpleItem(holder: DefaultHolder, item: ItemData) {
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindDescText(holder.desc, item, "desc", true, holder)
    }

    private fun bindTimePriceItem(holder: TimePriceHolder, item: ItemData) {
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindDescText(holder.desc, item, "desc", true, holder)
        bindFormattedText(holder.time, item, R.string.time, "time")
        bindFormattedText(holder.price, item, R.string.time_price, "price")
    }

    private fun bindBasicItem(holder: BasicHolder, item: ItemData) {
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindDescText(holder.anotherName, item, "another_name")
        bindDescText(holder.keyReproduction, item, "key_reproduction")
        bindDescText(holder.desc, item, "desc", true, holder)
    }

    private fun bindBookItem(holder: BookHolder, item: ItemData) {
        bindClick(holder.itemView, item, "url")
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindFormattedText(holder.publishYear, item, R.string.publish_year, "publish_year")
        bindFormattedText(
            holder.publisher,
            item,
            R.string.publisher,
            "publisher"
        )
        bindFormattedText(holder.author, item, R.string.book_author, "author")
        bindFormattedText(holder.price, item, R.string.book_price, "price")
        bindFormattedText(holder.desc, item, R.string.book_desc, "desc")
    }

    private fun bindCountryItem(holder: CountryHolder, item: ItemData) {
        bindClick(holder.itemView, item, "url")
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindFormattedText(holder.country, item, R.string.country, "country")
        bindFormattedText(holder.region, item, R.string.region, "region")
        bindFormattedText(holder.year, item, R.string.year, "year")
        bindFormattedText(holder.classify, item, R.string.classify, "classify")
        bindFormattedText(holder.food, item, R.string.food, "food")
    }

    private fun bindMovieItem(holder: MovieHolder, item: ItemData) {
        bindClick(holder.itemView, item, "url")
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindFormattedText(holder.genre, item, R.string.genre, "genre")
        bindFormattedText(holder.director, item, R.string.director, "director")
        bindFormattedText(holder.starring, item, R.string.starring, "starring")
        bindDescText(holder.desc, item, "desc")
    }

    private fun bindAuthorItem(holder: AuthorHolder, item: ItemData) {
        bindClick(holder.itemView, item, "url")
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindFormattedText(holder.author, item, R.string.author, "author")
        bindFormattedText(holder.type, item, R.string.type, "type")
        bindFormattedText(holder.createTime, item, R.string.create_time, "create_time")
        bindFormattedText(holder.desc, item, R.string.desc, "desc")
    }

    private fun bindLocalizedItem(holder: LocalizedHolder, item: ItemData) {
        bindClick(holder.itemView, item, "url")
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindFormattedText(holder.nameCn, item, R.string.name_cn, "name_cn")
        bindFormattedText(holder.nameEn, item, R.string.name_en, "name_en")
        bindDescText(holder.desc, item, "desc")
    }

    /**
     * Absent "sequence" leaves the rank and padding as inflated; a non-numeric value makes
     * `toInt()` throw, which aborts the rest of `render`.
     */
    private fun bindSequenceItem(holder: SequenceHolder, item: ItemData, first: Boolean) {
        item.mKV["sequence"]?.let {
            holder.sequence = it.toString().toInt()
            // Sequence 0 marks the start of a group: its rank view is shown, and padding separates
            // it from the previous row unless this is the first data item. Example: if item 0 is
            // skipped as invalid and item 1 has sequence 0, `first` is false because `index`
            // counts skipped items, so the top padding is still applied.
            if (holder.sequence == 0) {
                holder.rank.visibility = View.VISIBLE
                if (first.not()) {
                    holder.itemView.setPadding(0, thumbPaddingTop, 0, 0)
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0)
                }
            } else {
                holder.rank.visibility = View.GONE
            }
        }
        bindDescText(holder.title, item, "title")
        bindFormattedText(holder.price, item, R.string.price, "price")
        // Unlike `loadImage`, a missing "thumburl" leaves the image view visible and unloaded;
        // `dontAnimate` makes the image appear without a fade.
        item.mKV["thumburl"]?.let {
            boundImages.add(holder.mIvThumb)
            Glide.with(activity)
                .load(it.toString())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .transform(zeroCornerTransform)
                .error(R.drawable.image_load_fail_default_bg)
                .into(holder.mIvThumb)
        }
        bindClick(holder.itemView, item, "url")
    }

    private fun bindTitlePriceItem(holder: TitlePriceHolder, item: ItemData) {
        bindDescText(holder.title, item, "title")
        bindDescText(holder.price, item, "price")
        bindClick(holder.itemView, item, "url")
    }

    private fun bindBookDetailItem(holder: BookDetailHolder, item: ItemData) {
        loadImage(holder.thumb, item, "thumb")
        bindDescText(holder.name, item, "name")
        bindDescText(holder.desc, item, "desc", true, holder)
        bindFormattedText(holder.asn, item, R.string.asn, "asn")
        bindFormattedText(holder.genre, item, R.string.book_detail_genre, "genre")
        bindFormattedText(holder.publishTime, item, R.string.publish_time, "publish_time")
        bindFormattedText(
            holder.publishCompany,
            item,
            R.string.publish_company,
            "publish_company"
        )
    }

    private fun bindNameItem(holder: NameHolder, data: ItemData) {
        bindDescText(holder.name, data, "name")
    }

    private fun bindNutrientItem(holder: NutrientHolder, data: ItemData) {
        bindDescText(holder.nutrient, data, "nutrient")
        bindDescText(holder.value, data, "value")
    }

    /**
     * A present but blank value, or an absent key, hides the view; otherwise the trimmed text is
     * shown plainly or, with `needEllipsize`, handed to `bindExpandableText` along with the item's
     * "url" as the link.
     */
    private fun bindDescText(
        view: TextView?,
        data: ItemData?,
        key: String,
        needEllipsize: Boolean = false,
        holder: ViewHolder? = null
    ) {
        if (data == null || view == null) return
        data.mKV[key]?.let {
            // Trimming with `it <= ' '` also removes control characters, so "\t\nAbc " becomes
            // "Abc".
            val text = it.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(text)) {
                view.visibility = View.GONE
            } else {
                if (needEllipsize) {
                    // If no holder is passed, `bindExpandableText` returns without setting text,
                    // yet the view is still made visible below; every current caller that passes
                    // true also passes the holder.
                    bindExpandableText(view, text, holder, data.mKV["url"])
                } else {
                    view.text = text
                }
                view.visibility = View.VISIBLE
            }
        } ?: kotlin.run { view.visibility = View.GONE }
    }

    /**
     * Truncation needs the measured width, which is not known until layout has run, so the work is
     * deferred to a one-shot listener on the root view's tree observer. `LinkMovementMethod` is
     * set first so that the span added later receives taps.
     */
    private fun bindExpandableText(
        desc: TextView,
        text: CharSequence,
        holder: ViewHolder?,
        link: Any?
    ) {
        if (holder == null) return
        desc.context?.let { context ->
            desc.movementMethod = LinkMovementMethod.getInstance()
            val suffix = context.resources.getString(R.string.see_more)
            holder.itemView.rootView.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(
                    holder,
                    desc,
                    text,
                    suffix,
                    link,
                    this, context
                )
            )
        }
    }

    /**
     * Does the deferred truncation for one description: it runs once, measures, cuts the text to
     * fit two lines with room for the suffix, and makes the suffix clickable.
     */
    private class GlobalLayoutListener(
        private val holder: ViewHolder,
        private val textView: TextView,
        private val text: CharSequence,
        private val suffix: String,
        private val link: Any?,
        private val owner: ProductAdapter,
        private val context: Context
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed first so later layout passes do not redo the truncation or stack more
            // listeners; one listener is added per expandable row on each `render`.
            holder.itemView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The row's measured width, not the text view's own width, is passed as the available
            // width for the line calculation.
            val textViewWidth = holder.itemView.measuredWidth
            Logger.logDebug("GeneralResultAdapter", "desc textView width:$textViewWidth")
            val truncated = TextViewLinesUtil.truncateToLines(
                textView,
                text,
                textViewWidth,
                2,
                suffix.length
            )
            // The suffix is appended after truncation, and the span covers exactly its characters.
            // Example: a 40-character truncated string with an 8-character suffix gives a
            // 48-character string with the span over 40 to 48.
            val newText = truncated + suffix
            val spannable = SpannableString(newText)
            spannable.setSpan(
                ClickSpan(link, this.owner, this.context),
                newText.length - suffix.length,
                newText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
            // The text view is made fully opaque only here, after the truncated text is in place.
            textView.alpha = 1.0f
        }

        /**
         * Tapping the suffix opens the item's "url" when it is a String; otherwise it falls back
         * to the adapter's current tag, or an empty string when the tag is null.
         */
        private class ClickSpan(
            private val link: Any?,
            private val owner: ProductAdapter,
            private val context: Context
        ) : ClickableSpan() {
            override fun onClick(widget: View) {
                if (link is String) {
                    owner.jumpToUrl(link)
                } else {
                    owner.jumpToUrl(owner.tag ?: "")
                }
            }

            /**
             * Keeps the default link drawing, then replaces the color with `link_text_color` and
             * removes the underline.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.link_text_color)
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * No listener is attached when the key is absent. The value is turned into a string only at
     * tap time, and an empty result is just logged.
     */
    private fun bindClick(view: View, item: ItemData, key: String) {
        val value = item.mKV[key] ?: return
        view.setOnClickListener {
            val url = value.toString()
            if (TextUtils.isEmpty(url)) {
                Logger.logError("GeneralResultAdapter", "onClick item.pageUrl is null!")
            } else {
                jumpToUrl(url)
            }
        }
    }

    /**
     * When the switch is on and the package is installed, a deep link built from the URL is
     * started in that package. On success the inline `return` leaves this method, so the activity
     * is not finished. If starting it throws, the error is logged and control falls through to the
     * finish step without opening the URL elsewhere. When the switch is off, `CommonUtils.openUrl`
     * handles the URL and the activity is then finished.
     */
    private fun jumpToUrl(url: String) {
        if (isBaiduEnabled() && CommonUtils.isPackageInstalled("com.baidu.searchbox")) {
            val deepLinkUrl = DeepLinkUtils.buildDeepLinkParams(url)
            kotlin.runCatching {
                val intent = Intent()
                intent.data = Uri.parse(deepLinkUrl)
                intent.setPackage("com.baidu.searchbox")
                ResourceUtil.startActivityNewTask(intent, false, false)
                return
            }.exceptionOrNull()?.let {
                Logger.logError("GeneralResultAdapter", "startBaiduApp e= ${it.message}")
            }
        } else {
            CommonUtils.openUrl(activity, url)
        }
        if (activity is RecognizeImageActivity) {
            // The -1 passed here equals `Activity.RESULT_OK`.
            activity.finishWithResult(-1, false)
        }
    }

    private fun isBaiduEnabled(): Boolean {
        if (config == null) {
            return false
        }
        // The switch is on only when this config entry equals 1; any other value, or a missing
        // entry, leaves it off.
        return config["\u8df3\u8f6c\u767e\u5ea6app\u5f00\u5173"] == 1
    }

    class Placeholder

    /**
     * The trimmed value is passed as the format argument to the string resource; a blank or absent
     * value hides the view instead.
     */
    private fun bindFormattedText(
        view: TextView?,
        item: ItemData?,
        stringId: Int,
        key: String,
        placeholder: Placeholder? = null
    ) {
        if (view == null || item == null) return
        item.mKV[key]?.let {
            val originText = it.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(originText)) {
                view.visibility = View.GONE
                return
            }
            val formattedText = view.resources.getString(stringId, originText)
            view.text = formattedText
            view.visibility = View.VISIBLE
        } ?: kotlin.run { view.visibility = View.GONE }
    }

    /**
     * Maps only the types that `render` routes here; types 0, 2, 3, 4 and unknown types all get a
     * plain `DefaultHolder`. Inflation has no parent, so the layout root's layout_ attributes
     * produce no layout params, and `addView` later supplies the parent's defaults.
     */
    private fun createHolder(type: Int): DefaultHolder {
        val v = inflater.inflate(R.layout.item_layout_common_style, null)
        return when (type) {
            0 -> DefaultHolder(v)
            1 -> BasicHolder(v)
            2, 3, 4 -> DefaultHolder(v)
            6 -> LocalizedHolder(v)
            10 -> TimePriceHolder(v)
            15 -> CountryHolder(v)
            else -> DefaultHolder(v)
        }
    }

    /**
     * Empties the set of bound image views and clears Glide's in-memory cache for the activity;
     * disk-cached images are left alone.
     */
    fun release() {
        clearImages()
        Glide.get(activity).clearMemory()
    }

    /**
     * A null layout or a null or empty list returns early and leaves any existing rows in place.
     * Otherwise the old rows are removed before the new ones are added.
     */
    fun render(layout: ViewGroup?, data: ArrayList<ItemData>?, tag: String?) {
        if (layout == null || data == null || data.isEmpty()) return
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        this.tag = tag
        data.forEachIndexed { index, item ->
            if (item.isValid().not()) return@forEachIndexed
            // Types 7, 8, 11 and 14 share the `item_result_common` layout and differ only in
            // holder class, which decides the fields that get bound.
            val holder: ViewHolder = when (item.mType) {
                5 -> TitlePriceHolder(
                    inflater.inflate(
                        R.layout.item_style_title_price,
                        layout,
                        false
                    )
                )

                0, 1, 2, 3, 4, 6, 10, 15 -> createHolder(
                    item.mType
                )

                14 -> AuthorHolder(
                    inflater.inflate(
                        R.layout.item_result_common,
                        layout,
                        false
                    )
                )

                11 -> BookHolder(
                    inflater.inflate(
                        R.layout.item_result_common,
                        layout,
                        false
                    )
                )

                8 -> BookDetailHolder(
                    inflater.inflate(
                        R.layout.item_result_common,
                        layout,
                        false
                    )
                )

                7 -> MovieHolder(
                    inflater.inflate(
                        R.layout.item_result_common,
                        layout,
                        false
                    )
                )

                9 -> SequenceHolder(
                    inflater.inflate(
                        R.layout.item_style_sequence_price,
                        layout,
                        false
                    )
                )

                13 -> NutrientHolder(
                    inflater.inflate(
                        R.layout.item_style_nutrient,
                        layout,
                        false
                    )
                )

                12 -> NameHolder(
                    inflater.inflate(
                        R.layout.item_style_name,
                        layout,
                        false
                    )
                )

                else -> DefaultHolder(inflater.inflate(R.layout.item_layout_common_style, layout, false))
            }
            // The view is attached before binding, so the rows' root view and tree observer exist
            // when `bindExpandableText` registers its listener.
            layout.addView(holder.itemView)
            bindItem(holder, item, index)
        }
    }

    /**
     * Drops only the references held in `boundImages`; no Glide request is cancelled here.
     */
    private fun clearImages() {
        boundImages.clear()
    }

    companion object {

    }
}
