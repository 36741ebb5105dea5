/*
 * Feeds a RecyclerView with up to 30 product rows plus one footer row, built from string-keyed
 * maps. setItems or clearItems replace the shared items list. getItemCount and getItemViewType
 * derive the row layout from that list, and onCreateViewHolder inflates the matching view.
 * onBindViewHolder fills the title, the price text and a Glide-loaded image, then attaches a click
 * handler. A click reads link fields from the row's map and tries an installed app's deeplink,
 * then a web url, then a hap_url that has a scheme, and finally tells a RecognizeImageActivity
 * host about the position stored by setSelectedPosition.
 */
package app.shopping

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import bitmaptransform.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.recognizeimage.RecognizeImageActivity
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import app.util2.Logger.logDebug
import app.util2.Logger.logError

class ObjectAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * One transformation instance is reused for every image load in onBindViewHolder.
     */
    private val imageOptions = RoundedCornersTransformation(context)
    /**
     * Each map is one row; the keys read here are title, price, thumburl, package_name, deeplink,
     * url and hap_url, and their values become text through toString.
     */
    private val items = ArrayList<HashMap<String, Any?>>()
    /**
     * Adapter-wide value passed on click to RecognizeImageActivity.updateCollectionData; it is not
     * the clicked row's position and may be null.
     */
    private var selectedPosition: Int? = null

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Tries launch targets in priority order and stops at the first one started. The deeplink path
     * runs only when packageName is non-empty and that package is installed. Any exception on that
     * path is logged, and control falls through to the url and hap_url paths.
     */
    private fun openItem(packageName: String?, deeplink: String?, hapUrl: String?, url: String?) {
        if (!TextUtils.isEmpty(packageName) && CommonUtils.isPackageInstalled(packageName!!)) {
            try {
                val intentJD = Intent().apply {
                    data = Uri.parse(deeplink)
                    // Extra flags clear the task stack when CommonUtils reports that mode;
                    // otherwise the intent carries only the deeplink data.
                    if (CommonUtils.isInPocketStudio2()) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                }
                ResourceUtil.startActivityNewTask(intentJD, false, false)
                return
            } catch (e: Throwable) {
                logError("ShoppingAdapter", "addClickListener startJingDongApp exception:${e.message}")
            }
        }
        logDebug("ShoppingAdapter", "url=$url")
        if (!TextUtils.isEmpty(url)) {
            // Requires the adapter's context to be an AppCompatActivity; any other context makes
            // this cast throw.
            CommonUtils.openUrl(context as AppCompatActivity, url!!)
        } else {
            val uri = parseUri(hapUrl)
            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Skips the launch when no installed activity can handle the uri, so an unhandled
                // scheme does nothing.
                if (intent.resolveActivity(context.packageManager) != null) {
                    ResourceUtil.startActivityNewTask(intent, true, false, true)
                }
            } else {
                logDebug("ShoppingAdapter", "addClickListener value is null!")
            }
        }
    }

    /**
     * Shows the value under key through the string resource resId, with
     * CommonUtils.formatTwoDecimal applied to it. A missing key, a null value or empty text hides
     * the view instead, and a null view or map leaves the view untouched.
     */
    private fun setFormattedText(
        view: TextView?,
        map: HashMap<String, Any?>?,
        resId: Int,
        key: String
    ) {
        if (view != null && map != null) {
            val value = map[key]
            if (value != null) {
                val text = value.toString()
                if (TextUtils.isEmpty(text)) {
                    view.visibility = View.GONE
                } else {
                    view.text = context.getString(resId, CommonUtils.formatTwoDecimal(text))
                    view.visibility = View.VISIBLE
                }
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Same show-or-hide rule as setFormattedText, but sets the raw text without a format resource.
     */
    private fun setTextOrHide(view: TextView?, map: HashMap<String, Any?>?, key: String) {
        if (view != null && map != null) {
            val value = map[key]
            if (value != null) {
                val text = value.toString()
                if (TextUtils.isEmpty(text)) {
                    view.visibility = View.GONE
                } else {
                    view.text = text
                    view.visibility = View.VISIBLE
                }
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the link fields from the tapped row's map, where a missing key gives null, and hands
     * them to openItem. The host update afterwards runs whether or not anything was launched.
     */
    private fun onItemClick(listItem: HashMap<String, Any?>, adapter: ObjectAdapter, it: View?) {
        val packageName = listItem["package_name"]?.toString()
        val deeplink = listItem["deeplink"]?.toString()
        val url = listItem["url"]?.toString()
        val hapUrl = listItem["hap_url"]?.toString()
        adapter.openItem(packageName, deeplink, hapUrl, url)
        adapter.context.let { ctx ->
            if (ctx is RecognizeImageActivity) {
                ctx.updateCollectionData(adapter.selectedPosition, false)
            }
        }
    }

    /**
     * Returns null for null or empty input and for strings that parse without a scheme, such as
     * x/y, so only absolute URIs reach the VIEW intent.
     */
    private fun parseUri(input: String?): Uri? {
        val trimmed = input?.takeIf { it.isNotEmpty() } ?: return null
        return Uri.parse(trimmed).takeIf {
            it.scheme != null
        }
    }

    fun setSelectedPosition(position: Int?) {
        this.selectedPosition = position
    }

    /**
     * Replaces the whole list with the given rows; unlike clearItems, it sends no change
     * notification.
     */
    fun setItems(listData: List<HashMap<String, Any?>>) {
        items.clear()
        items.addAll(listData)
    }

    override fun getItemCount(): Int {
        // At most 30 items are shown, followed by one footer row
        val itemSize = if (items.size > 30) {
            30
        } else {
            items.size
        }
        // For example, 45 items give 31 rows and an empty list gives 1, so the footer row always
        // exists.
        return itemSize + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row, at index itemCount - 1, is the footer type 1; every earlier row is
        // type 0.
        return if (position != itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows and any position past the stored list get no binding and no click listener.
        if (position >= items.size || getItemViewType(position) == 1) return

        val map = items[position]
        map.values ?: return

        if (holder is ItemViewHolder) {
            setTextOrHide(holder.titleView, map, "title")
            // The TextView field named thumbnail shows the price, while the ImageView field
            // priceView receives the thumburl image below.
            setFormattedText(holder.thumbnail, map, R.string.recognize_shopping_price_target_hint, "price")

            // A row without thumburl loads nothing here, and a failed load shows the
            // shoppingdefault drawable.
            map["thumburl"]?.let { obj ->
                Glide.with(context)
                    .load(obj)
                    .dontAnimate()
                    .transform(imageOptions)
                    .error(R.drawable.shoppingdefault)
                    .into(holder.priceView)
            }
        }

        // The listener captures this row's map, so a tap acts on the data bound at that moment.
        holder.itemView.setOnClickListener {
            onItemClick(map, this, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 inflates a product row and any other value inflates the footer, matching
        // getItemViewType.
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_search_estimate, parent, false)
            ItemViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_search_expand, parent, false)
            FooterViewHolder(view)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the holder's pending Glide load and releases its image, so a reused row does not
        // show another product's picture.
        if (holder is ItemViewHolder) {
            holder.priceView?.let { imageView ->
                Glide.with(context).clear(imageView)
            }
        }
    }

    companion object {
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceView: ImageView = itemView.findViewById(R.id.img_brand_logo)
        val titleView: TextView = itemView.findViewById(R.id.result_tv_main_info)
        val thumbnail: TextView = itemView.findViewById(R.id.result_tv_price)

    }
}
