package ui.flow

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.base64EncodeTwice
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.oplus.supertext.core.data.LinkType

class FlowRecyclerViewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Gets the total length of all text content in the current word data.
     *
     * @return The sum of the text lengths of all WordResult items, or 0 if no words data.
     */
    fun getTotalLength(): Int {
        // With no words set this returns 0.
        var length = 0
        words?.forEach { wordResult ->
            length += wordResult.text.length
        }
        return length
    }

    private var words: List<ParticipleDataBean.WordResult>? = null
    private var listener: OnWordTouchListener? = null
    private val selectedPositions: HashSet<Int> = HashSet()

    interface OnWordTouchListener {
        /**
         * Callback method triggered when a word is touched.
         *
         * @param v The word view that was touched.
         * @param event The touch event data, including coordinates, action type, etc.
         * @param position The position index of the word in the adapter.
         * @return Returns true if the event is handled, false otherwise.
         */
        fun onWordTouched(v: View?, event: MotionEvent?, position: Int): Boolean
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // A word follows a paragraph break when the previous item has isParagraph set, so it
            // gets view type 1 and the paragraph layout; the first item is always type 0.
            position > 0 && (words!![position - 1].isParagraph) -> 1
            else -> 0
        }
    }

    fun clearSelection() {
        // Every row may change background, so the whole list is redrawn.
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live set, so changes a caller makes alter selection without any refresh.
     */
    fun getSelectedPositions(): HashSet<Int> = selectedPositions

    /** The first and last selected positions (0 when none is selected). */
    val firstPosition: Int get() = selectedPositions.minOrNull() ?: 0
    val lastPosition: Int get() = selectedPositions.maxOrNull() ?: 0

    fun totalCount(): Int = itemCount

    fun selectedCount(): Int = selectedPositions.size

    /**
     * Gets a set of item indices that are in the selected state
     */
    fun getSelectedIndices(): HashSet<Int> = selectedPositions

    /**
     * Selects all words
     */
    fun selectAll() {
        words?.let {
            for (i in 0 until it.size) {
                selectedPositions.add(i)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Sets the selected state of word items within a specified index range
     * @param startIndex The start index of the range
     * @param endIndex The end index of the range
     * @param isSelected Whether to select (true) or deselect (false)
     */
    fun setRangeSelected(startIndex: Int, endIndex: Int, isSelected: Boolean) {
        // A reversed range changes no selection and refreshes no row.
        if (startIndex <= endIndex) {
            for (i in startIndex..endIndex) {
                if (isSelected) {
                    selectedPositions.add(i)
                } else {
                    selectedPositions.remove(i)
                }
            }
        }
        notifyItemRangeChanged(startIndex, endIndex - startIndex + 1)
    }

    /**
     * Gets the total length of currently selected text
     */
    fun getSelectedTextLength(): Int {
        var length = 0
        words?.let { words ->
            for (pos in selectedPositions) {
                // Selected positions may outlive a shorter word list set later, so indices outside
                // the current list are skipped rather than counted.
                if (pos in 0..<words.size) {
                    length += words[pos].text.length
                }
            }
        }
        return length
    }

    /**
     * Sets the listener for word touch events.
     *
     * @param listener The listener instance to set.
     */
    fun setListener(listener: OnWordTouchListener?) {
        this.listener = listener
    }

    /**
     * Sets the list of words to display in the adapter.
     *
     * @param data The list of word data.
     */
    fun setWords(data: List<ParticipleDataBean.WordResult>) {
        this.words = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 comes from getItemViewType for a word after a paragraph; it gets the content
        // layout and binds nothing.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_flow_content_layout, parent, false)
            ParagraphViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_flow_item_layout, parent, false)
            WordViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WordViewHolder) {
            // The lookup reads the list by position, so a position past the end of words throws
            // instead of returning.
            if (null == words?.get(position)) {
                return
            }
            holder.textView?.let {
                it.text = words?.get(position)?.text
            }
            // None, Token, Unit and Picture words use the muted color; every other intention is
            // drawn in white.
            val isIntentionNone = words!![position].intention == LinkType.None ||
                    words!![position].intention == LinkType.Token ||
                    words!![position].intention == LinkType.Unit ||
                    words!![position].intention == LinkType.Picture
            holder.textView?.setTextColor(ContextCompat.getColor(
                context, if (isIntentionNone) R.color.color_primary_ff5b6168 else R.color.white
            ))

            val selectedColor = context.resources.getColor(R.color.white)
            // The word text is logged only in double base64 form, and the color check compares
            // against white to show whether the row got the highlighted color.
            Logger.i("FlowRecyclerViewAdapter", "onBindViewHolder,position:$position,data:${
                words?.get(position)?.text?.let { 
                    it.base64EncodeTwice() 
                }},color is selection:${holder.textView?.currentTextColor == selectedColor}")

            if (selectedPositions.contains(position)) {
                holder.itemView.setBackgroundResource(R.drawable.drawable_word_shape_1)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.drawable_word_shape)
            }
        } else if (holder is ParagraphViewHolder) {
            // No operation required
        }
    }

    override fun getItemCount(): Int = words?.size ?: 0

    /**
     * Flips one position and refreshes only that row; the position is not checked against the list
     * size.
     */
    fun toggleSelection(pos: Int) {
        if (selectedPositions.contains(pos)) {
            selectedPositions.remove(pos)
        } else {
            selectedPositions.add(pos)
        }
        notifyItemChanged(pos)
    }

    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnTouchListener {

        val textView: TextView? = itemView.findViewById(R.id.tv_content)

        init {
            itemView.setOnTouchListener(this)
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // bindingAdapterPosition can be NO_POSITION while the holder is unbound or being
            // removed, and the listener receives it unchanged.
            listener?.let { return it.onWordTouched(v, event, bindingAdapterPosition) }
            return false
        }
    }

    inner class ParagraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentView: View = itemView.findViewById(R.id.layout_content)

    }
}
