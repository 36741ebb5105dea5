/*
 * Builds and shows a popup list of link items anchored to a view, then gives the list a blurred
 * background on newer Android versions. showPopupList wires a click listener that receives the
 * items, the window itself, msg and action, and then shows the window. applyBlurBackground runs
 * later through a post on the content view. Any exception while blurring is logged, and the list
 * keeps its default background.
 */
package app.supertext.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.supertext.core.deeplink.menu.LinkPopupListItem
import com.oplus.supertext.core.view.supertext.SuperTextListWindow
import com.oplus.supertext.ostatic.R
import com.oplus.view.ViewRootManager
import menu.OnPopupItemClickListener as FeatureConfig
import menu.ItemClickListener

object PopMenuUtils {
    @SuppressLint("UseCompatLoadingForDrawables")
    fun showPopupList(
        context: Context,
        items: List<LinkPopupListItem>,
        type: Int,
        archView: View,
        msg: String,
        action: FeatureConfig,
    ): COUIPopupListWindow {
        val window = SuperTextListWindow(context).apply {
            setOnItemClickListener(
                ItemClickListener(
                    context,
                    items,
                    this,
                    msg,
                    action,
                )
            )
            itemList = items
            setDismissTouchOutside(true)
            // Int.MAX_VALUE means the caller wants the window's default layout type left as it is.
            if (type != Int.MAX_VALUE) {
                setWindowLayoutType(type)
            }
            // With more than 8 items, the height is capped at the dp_372 dimension and the list
            // scrolls with a fading scroll bar.
            if (items.size > 8) {
                setContentHeight(context.resources.getDimensionPixelSize(R.dimen.dp_372))
                listView.apply {
                    setVerticalScrollBarEnabled(true)
                    setScrollbarFadingEnabled(true)
                }
            }
            show(archView)
        }
        // The check is strictly above TIRAMISU, so the blur is applied on API 34 and later only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Posting defers the blur until after show has run. If contentView is null, no blur is
            // applied.
            window.contentView?.post {
                applyBlurBackground(window, context)
            }
        }
        return window
    }

    private fun applyBlurBackground(listWindow: SuperTextListWindow, context: Context) {
        try {
            // 创建背景模糊ViewRootManager
            val viewRootManager = ViewRootManager(listWindow.listView).apply {
                setBlurRadius(540)
                setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.dp_12))
                setColor(context.resources.getColor(R.color.color_menu_blur))
            }
            // 获取背景模糊Drawable并设置为列表视图的背景
            viewRootManager.backgroundBlurDrawable?.let {
                // The background is replaced only when the manager yields a non-null drawable.
                listWindow.listView.background = it
            }
        } catch (e: Exception) {
            SuperTextLog.error("PopMenuUtils", "ViewRootManager error ${e.message}")
        }
    }
}
