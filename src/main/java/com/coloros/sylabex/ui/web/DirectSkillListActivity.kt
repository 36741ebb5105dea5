package com.coloros.sylabex.ui.web

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.base.StepActivity
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.coloros.sylabex.util.showToast
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar
import app.util2.Logger
import common.SpaceItemDecoration
import app.sylabex.CardUIInfo

/**
 * 展示卡片全部指令列表的界面
 */
class DirectSkillListActivity : StepActivity<BaseViewModel>() {
    private var mCardLists: List<CardUIInfo>? = null

    override fun getClazz(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Reads the card list from the intent before building the adapter; a missing extra fails the
     * cast to a non-null List.
     */
    override fun getInnerLayoutView(): View {
        val data = intent
        mCardLists = data.getSerializableExtra(KEY_CARD_LIST_INFO) as List<CardUIInfo>
        val view: View = LayoutInflater.from(this).inflate(R.layout.direct_skill_list_layout, null)
        val directSkillListView = view.findViewById<COUIRecyclerView>(R.id.scroll_item_list)
        directSkillListView.setLayoutManager(COUILinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        directSkillListView.setAdapter(UseSkillListAdapter(mCardLists))
        directSkillListView.addItemDecoration(SpaceItemDecoration(this))
        // Force-dark is turned off for the list so its colors stay as set in the item binding.
        COUIDarkModeUtil.setForceDarkAllow(directSkillListView, false)
        val mToolbar = view.findViewById<COUIToolbar>(R.id.toolbar)
        if (mToolbar != null) {
            val startItem = mToolbar.getMenu().findItem(R.id.start_item)
            startItem.setIcon(null)
            startItem.setEnabled(false)
            val endItem = mToolbar.getMenu().findItem(R.id.end_item)
            // In follow-suit panel mode the toolbar shows a back arrow on the left and hides the
            // end item; otherwise the end item is shown and closes the sheet.
            if (isFollowSuitPanel) {
                endItem.setIcon(null)
                mToolbar.setIsTitleCenterStyle(false)
                mToolbar.setNavigationIcon(R.drawable.couiui_navigation_beta_back)
                mToolbar.setNavigationOnClickListener { view ->
                    val dialog = mBottomSheetDialog
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
                mToolbar.getMenu().findItem(R.id.end_item).setVisible(false)
            } else {
                mToolbar.setIsTitleCenterStyle(true)
                // 通过 post 延后设置菜单项的起始内边距
                view.post {
                    val leftPadding = mToolbar.resources.getDimensionPixelSize(R.dimen.margin_action_view)
                    val menuItemView = mToolbar.findViewById<COUIActionMenuItemView>(R.id.end_item)
                    menuItemView?.setPaddingRelative(leftPadding, 0, 0, 0)
                }
                mToolbar.getMenu().findItem(R.id.end_item).setVisible(true)
                mToolbar.getMenu().findItem(R.id.end_item).setOnMenuItemClickListener { item ->
                    val dialog = mBottomSheetDialog
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    true
                }
            }
            mToolbar.setTitleTextAppearance(this, R.style.ListTextDate)
            mToolbar.setTitle(getString(R.string.card_all_command_title))
        }
        return view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log(TAG, "onConfigurationChanged ${isInMultiWindowMode}")
        // Dismisses the sheet and tells the user when the suit panel cannot follow, such as in
        // multi-window mode.
        if (CommonUtils.isSuitFollowEnabled(isInMultiWindowMode)) {
            val dialog = mBottomSheetDialog
            if (dialog != null) {
                dialog.dismiss()
            }
            showToast(R.string.open_suit_panel_in_multi_window_toast)
        }
        val windowtype = ScreenUtil.isUnfolded(this)
        if (windowtype) {
            // On an unfolded screen the sheet height follows the physical side that is vertical
            // now: width in landscape, height in portrait.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val height = ScreenUtil.getPhysicalScreenWidth(this)
                mBottomSheetDialog?.setHeight(height)
            } else {
                val height = ScreenUtil.getPhysicalScreenHeight(this)
                mBottomSheetDialog?.setHeight(height)
            }
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        val windowtype = ScreenUtil.isUnfolded(this)
        if (windowtype) {
            mBottomSheetDialog?.setIsShowInMaxHeight(true)
        }
        if (isFollowSuitPanel) {
            // The tint is applied only after the pane loads in follow-suit mode; otherwise it is
            // set at once, and only outside night mode.
            setOnPaneLoadCompleted { mBottomSheetDialog?.setPanelBackgroundTintColor(COUIContextUtil.getAttrColor(this, R.attr.couiColorBackgroundWithCard)) }
        } else {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                mBottomSheetDialog?.setPanelBackgroundTintColor(COUIContextUtil.getAttrColor(this, R.attr.couiColorGrayNeutral1000))
            }
        }

        handleStatusBar()
    }
    private fun handleStatusBar() {
        val intent = getIntent()
        val isHideStatusBar = intent.getBooleanExtraSafe("hide_status_bar", false)
        Logger.log(TAG, "handleStatusBar isHideStatusBar: $isHideStatusBar")
        if (isHideStatusBar) {
            val window = mBottomSheetDialog?.window
            if (window != null) {
                // Adds the fullscreen flag while keeping the existing system UI flags.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }
    inner class UseSkillListAdapter(
        private val cardUIInfos: List<CardUIInfo>?
    ) : RecyclerView.Adapter<UseSkillListViewHolder>() {
        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return cardUIInfos?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UseSkillListViewHolder {
            return UseSkillListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.direct_skill_list_item_module, parent, false))
        }

        override fun onBindViewHolder(holder: UseSkillListViewHolder, position: Int) {
            cardUIInfos?.let { data ->
                if (data.isEmpty()) return

                val info = data[position]
                holder.content.text = info.name
                holder.content.setMaxLines(2)
                holder.content.setTextColor(holder.content.context.getColor(R.color.scroll_background_color))

                // 设置padding
                val padding1 = ResourceUtil.getDimension3(R.dimen.scroll_view_margin1).toInt()
                val padding2 = ResourceUtil.getDimension3(R.dimen.scroll_view_margin2).toInt()
                // With one item, position 0 matches first, so it gets padding2 top and bottom; the
                // last-item branch is never reached for it.
                when (position) {
                    0 -> {
                        // 第一项底部为padding2，若只有一项则顶部也为padding2，否则顶部为padding1
                        val topPadding = if (data.size == 1) padding2 else padding1
                        holder.itemView.setPadding(0, topPadding, 0, padding2)
                    }
                    data.size - 1 -> {
                        // 最后一项底部有padding1，顶部有padding2
                        holder.itemView.setPadding(0, padding2, 0, padding1)
                    }
                    else -> {
                        // 中间项顶部和底部都是padding2
                        holder.itemView.setPadding(0, padding2, 0, padding2)
                    }
                }

                //设置卡片点击事件
                holder.itemView.setOnClickListener { view ->
                    CardClickHandler.jumpAfterClick(view, info, true, isLeft())
                }
            }
        }
    }

    inner class UseSkillListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv) as TextView
    }

    companion object {
        private const val TAG = "DirectSkillListActivity"
    }
}
