/*
 * Places a bottom sheet dialog as a floating panel near a touch point. setFollowSuitPanel adds a
 * 1×1 anchor view to the parent and posts applyFollowSuitPanel, which anchors the dialog to that
 * view, sets the panel width and runs the caller's extra setup. On the first global layout,
 * observePanelLayout clamps the sheet height between the min and max dimensions. It then passes
 * that height to adjustPanelPosition, which moves the anchor through translation.
 */
package com.coloros.sylabex.util

import app.util2.Logger as AppLogger
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.dalvario.R

/** 调整面板显示位置 */
fun View.adjustPanelPosition(
    point: Point?,
    panelHeight: Int,
    navigationHeight: Int,
    isLeft: Boolean = ActionUtil.getTag(),
) {
    // A null point is treated as (0, 0).
    val x: Float = (point?.x ?: 0).toFloat()
    val y: Float = (point?.y ?: 0).toFloat()

    val screenWidth = ScreenUtil.getWindowWidth(context)
    val screenHeight = ScreenUtil.getWindowHeight(context)

    AppLogger.log(
        "PanelFollowSuitExt",
        "before x:$x,y:$y,  panelHeight:$panelHeight,  navigationHeight:$navigationHeight" +
            " screenWidth:$screenWidth screenHeight$screenHeight",
    )

    // The panel goes to the right edge when the touch is past mid-screen or isLeft is false,
    // otherwise to the left edge; RTL shifts both cases one screen width left. Example: width
    // 1080, x 700, LTR gives 1080.
    var targetX: Float = if (x > screenWidth / 2f || !isLeft) {
        if (LayoutDirectionHelper.isRtl()) 0f else screenWidth.toFloat()
    } else {
        if (LayoutDirectionHelper.isRtl()) -screenWidth.toFloat() else 0f
    }
    // Centres the panel on the touch y: y 500 and height 400 give 300.
    var targetY: Float = y - panelHeight / 2f
    val navigationBarHeight: Float = ResourceDimens.getDimension(R.dimen.bs_margin_bottom)

    // If the bottom would pass the screen height minus the bottom margin, the panel is lifted by a
    // further navigationHeight; if it starts above the top, it sits at the margin.
    if ((screenHeight - navigationBarHeight) < (targetY + panelHeight)) {
        targetY = (screenHeight - navigationBarHeight) - panelHeight - navigationHeight
    } else if (targetY < 0) {
        targetY = navigationBarHeight
    }

    AppLogger.log("PanelFollowSuitExt", "after x:$targetX,y:$targetY")

    translationX = targetX
    translationY = targetY
}

/** 设置跟随式弹窗 */
fun COUIBottomSheetDialog.setFollowSuitPanel(
    point: Point?,
    parent: ViewGroup?,
    isLeft: Boolean,
    extraContent: View.() -> Unit,
) {
    val panelWidth: Int = ResourceDimens.getDimension(R.dimen.follow_suit_width).toInt()
    val panelMinHeight: Int = ResourceDimens.getDimension(R.dimen.follow_suit_min_height).toInt()
    val panelMaxHeight: Int = ResourceDimens.getDimension(R.dimen.follow_suit_max_height).toInt()

    val anchorView = View(context)
    val params = ViewGroup.LayoutParams(1, 1)
    // A freshly created view is never attached, so it is added whenever parent is non-null.
    if (!anchorView.isAttachedToWindow) parent?.addView(anchorView, params)
    // Posting delays the anchoring until the anchor has been through a layout pass.
    anchorView.post {
        applyFollowSuitPanel(
            anchorView,
            panelMinHeight,
            panelMaxHeight,
            panelWidth,
            extraContent,
            point,
            isLeft,
        )
    }
}

private fun COUIBottomSheetDialog.applyFollowSuitPanel(
    anchorView: View,
    panelMinHeight: Int,
    panelMaxHeight: Int,
    panelWidth: Int,
    extraContent: View.() -> Unit,
    point: Point?,
    isLeft: Boolean,
) {
    setAnchorView(anchorView)
    // The listener is registered before setWidth and extraContent, so it sees the layout that
    // follows them.
    observePanelLayout(panelMinHeight, panelMaxHeight) { panelHeight ->
        anchorView.adjustPanelPosition(
            point,
            panelHeight,
            ScreenUtil.getCachedNavigationBarHeight(),
            isLeft,
        )
    }
    setWidth(panelWidth)
    anchorView.extraContent()
}

fun COUIBottomSheetDialog.observePanelLayout(
    panelMinHeight: Int,
    panelMaxHeight: Int,
    onChangeLayout: (Int) -> Unit,
) {
    // Without the sheet view, no height clamp or repositioning happens.
    val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
    // 首次布局完成后按最小/最大高度限制面板高度
    bottomSheet.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes it run once.
                bottomSheet.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val measuredHeight: Int = bottomSheet.height
                AppLogger.log(
                    "PanelFollowSuitExt",
                    "panelMinHeight:$panelMinHeight" +
                        ", panelHeight：$measuredHeight, panelMaxHeight: $panelMaxHeight",
                )
                // With min 200 and max 600, a measured height of 700 becomes 600 and 150 becomes
                // 200.
                val height: Int = when {
                    panelMinHeight > measuredHeight -> {
                        setHeight(panelMinHeight)
                        panelMinHeight
                    }
                    measuredHeight > panelMaxHeight -> {
                        setHeight(panelMaxHeight)
                        panelMaxHeight
                    }
                    else -> {
                        setHeight(measuredHeight)
                        measuredHeight
                    }
                }
                onChangeLayout(height)
            }
        },
    )
}
