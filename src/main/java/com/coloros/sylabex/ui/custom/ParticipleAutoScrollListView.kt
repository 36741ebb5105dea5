/*
 * Hosts a RecyclerView that lays word results out as a horizontal, wrapping flexbox flow, filled
 * through setData. A scroll listener shows a placeholder view when the user starts dragging and
 * hides it once scrolling goes idle. Each touch asks the parent not to intercept, so gestures that
 * start inside stay with this list.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ui.flow.FlowRecyclerViewAdapter
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager

class ParticipleAutoScrollListView : FrameLayout {
    private var placeholderView: View? = null
    private val layoutInflater by lazy {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    /**
     * Assigned in initView from the inflated layout; it is null only if that layout lacks the id.
     */
    var recyclerView: RecyclerView? = null
        private set
    private val flexboxLayoutManager: FlexboxLayoutManager by lazy { FlexboxLayoutManager(context) }
    /**
     * Holds the width from the most recent width measure spec, written in onMeasure.
     */
    private var measuredWidth: Int = 0
    private val flowAdapter: FlowRecyclerViewAdapter by lazy { FlowRecyclerViewAdapter(context) }
    /**
     * True from the start of a drag until the list becomes idle.
     */
    private var scrolling = false

    /**
     * Every constructor calls initView, so the layout is inflated however the view is created.
     */
    constructor(context: Context) : super(context){
        initView()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        initView()
    }
    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i){
        initView()
    }

    private fun initView() {
        // Inflated with this view as root, so the findViewById lookups below find the new
        // children.
        layoutInflater.inflate(R.layout.view_participle_auto_scroll, this)
        recyclerView = findViewById(R.id.recycler_view_scroll_result)
        placeholderView = findViewById(R.id.view_placeholder)
        // The placeholder starts hidden; only a drag shows it.
        setPlaceholderVisible(false)

        setupRecyclerView()
    }

    private fun setPlaceholderVisible(visible: Boolean) {
        if (visible) {
            placeholderView?.visibility = VISIBLE
        } else {
            placeholderView?.visibility = GONE
        }
    }

    private fun setupRecyclerView() {
        flexboxLayoutManager.flexDirection = FlexDirection.ROW  // 水平流式

        recyclerView?.apply {
            layoutManager = flexboxLayoutManager

            adapter = flowAdapter

            // With no item animator, new word lists appear without change animations.
            itemAnimator = null

            // With nested scrolling off, this list does not pass its scroll deltas to scrolling
            // ancestors.
            isNestedScrollingEnabled = false

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // SETTLING is not handled, so after a fling the placeholder stays visible
                    // until the list comes to rest.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            scrolling = true
                            setPlaceholderVisible(true)
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            scrolling = false
                            setPlaceholderVisible(false)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
        }
    }

    /**
     * Return the same lazy instances that setupRecyclerView installs on the RecyclerView.
     */
    val adapter get() = flowAdapter

    val layoutManager get() = flexboxLayoutManager

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setData(data: List<ParticipleDataBean.WordResult>) {
        flowAdapter.setWords(data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Requested on every event, DOWN included, so no ancestor can take over a gesture that
        // began in this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
