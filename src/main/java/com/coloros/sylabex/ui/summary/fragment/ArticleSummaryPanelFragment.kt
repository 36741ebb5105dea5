/*
 * Shows an article summary inside a bottom-sheet panel. It adds a content layout to the panel,
 * embeds a preference fragment in it, and sets up a toolbar whose close item dismisses the parent
 * bottom-sheet dialog fragment. Once initView has run, callers fetch the summary TextView, toggle
 * the top view and drive the action button by state. A click on that button tells the preference
 * fragment to stop generating and hides the button. The view fields stay null until initView, so
 * the setters do nothing before then.
 */
package com.coloros.sylabex.ui.summary.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.util.ResourceUtil
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar

class ArticleSummaryPanelFragment : COUIPanelFragment() {
    private var summaryView: TextView? = null
    private var topView: View? = null
    private var preferenceFragment = ArticleSummaryPreferenceFragment()
    private var actionButton: COUIButton? = null

    override fun onShow(expand: Boolean?) {
        super.onShow(expand)
        // The tint is applied only when the parent is a COUIBottomSheetDialogFragment whose dialog
        // is a COUIBottomSheetDialog; otherwise the background is left as it is.
        val bottomSheetDialog = (parentFragment as? COUIBottomSheetDialogFragment)
            ?.dialog as? COUIBottomSheetDialog
        bottomSheetDialog?.setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(
                context, R.attr.couiColorBackground
            )
        )
    }

    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        setupToolbar()
        // The layout is inflated without a parent and is attached only if contentView is a
        // ViewGroup. The child views below are looked up on content either way.
        val content = LayoutInflater.from(activity).inflate(
            R.layout.article_summary_content_panel_fragment, null, false
        )

        actionButton = content.findViewById(R.id.summary_action_button)
        // The commit is scheduled rather than run at once, so it takes effect after content has
        // been added to contentView below.
        childFragmentManager.beginTransaction()
            .replace(R.id.preference, preferenceFragment)
            .commit()
        (contentView as? ViewGroup)?.addView(content)
        summaryView = content.findViewById(R.id.summary_content)
        topView = content.findViewById(R.id.summary_top)
    }

    private fun setupToolbar() {
        getToolbar()?.apply {
            this.visibility = View.VISIBLE
            title = context.getString(R.string.article_summary_title)
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.summary_panel_fragment_menu)
            menu.findItem(R.id.action_toolbar_exit).setOnMenuItemClickListener {
                handleMenuClick(it)
            }
            // The style change is posted so that it runs after the toolbar has created the view
            // for the inflated menu item.
            post {
                adjustMenuItemStyle(this)
            }
        }
    }

    /**
     * The click is always consumed; the item itself is not used.
     */
    private fun handleMenuClick(item: MenuItem?): Boolean {
        dismissParentPanel()
        return true
    }

    private fun dismissParentPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun adjustMenuItemStyle(toolbar: COUIToolbar) {
        // The title margin dimension is reused as the close item's left padding.
        val leftMargin = toolbar.resources.getDimensionPixelSize(R.dimen.panel_fragment_title_margin)
        val closeView = toolbar.findViewById<COUIActionMenuItemView>(R.id.action_toolbar_exit)
        closeView.setTextColor(ResourceUtil.getColor(R.color.summary_item_color))
        closeView.setPadding(leftMargin, 0, 0, 0)
    }

    // Only state 1 shows the action button; states 0, 2, 4 and 5 hide it, others leave it unchanged.
    fun updateButtonVisibility(state: Int) {
        when (state) {
            0 -> actionButton?.isVisible = false
            1 -> {
                actionButton?.run {
                    isVisible = true
                    setOnClickListener { onActionClick(it) }
                }
            }

            2, 4, 5 -> {
                actionButton?.isVisible = false
            }

            else -> {}
        }
    }

    /**
     * The button stays hidden until updateButtonVisibility(1) is called again.
     */
    private fun onActionClick(v: View?) {
        preferenceFragment.setStatusStopGenerating()
        actionButton?.isVisible = false
    }

    fun getSummaryView(): TextView? {
        return summaryView
    }

    fun setTopViewVisible(isShowTop: Boolean) {
        Logger.i(TAG, "setViewTop,isShowTop=$isShowTop")
        if (isShowTop) {
            topView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the view's space, so the views below it do not shift.
            topView?.visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val TAG = "ArticleSummaryPanelFragment"
    }
}
