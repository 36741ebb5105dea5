/*
 * Places a bottom-sheet dialog beside a touch point by way of a 1x1 anchor view.
 * setFollowSuitPanel adds the anchor to the given group. Once the anchor runs its posted block,
 * layoutFollowSuitPanel makes it the dialog's anchor, sets the width, runs the extra-content hook
 * and registers a one-shot layout listener. That listener clamps the sheet height to the min and
 * max dimensions. applyPosition then moves the anchor to a screen edge and centres it vertically
 * on the touch, within margins.
 */
package com.coloros.sylabex.util

import com.coloros.sylabex.util.ResourceUtil as ResourceHelper
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.util2.Logger
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.dalvario.R

//跟随手势展开面板
fun View.applyPosition(point: Point?, panelHeight: Int, navigationHeight: Int, followSuit: Boolean = CardClickHandler.isEnabled()) {
    var x = point?.x?.toFloat() ?: 0f
    val y = point?.y?.toFloat() ?: 0f
    val windowWidth = ScreenUtil.getDisplayWidth(context)
    val windowHeight = ScreenUtil.getDisplayHeight(context)
    Logger.d(
        "PanelFollowSuitExt",
        "before x:$x,y:$y" + "" + ",  panelHeight:$panelHeight" + ",  navigationHeight:$navigationHeight" + " screenWidth:$windowWidth screenHeight$windowHeight"
    )
    // A touch in the right half, or followSuit off, puts the anchor at the right edge (0 under
    // RTL). The left half puts it at 0 (-width under RTL). For example, width 1080 and x 700 > 540
    // give 1080 in LTR.
    x = if (x > windowWidth / 2f || !followSuit) {
        if (AppSettingsHelper.isRtlLayout()) {
            0f
        } else {
            windowWidth.toFloat()
        }
    } else {
        if (AppSettingsHelper.isRtlLayout()) {
            -windowWidth.toFloat()
        } else {
            0f
        }
    }
    // This centres the panel on the touch: y 1000 with height 600 gives 700. A bottom past screen
    // height minus the margin lifts the panel so it also clears the navigation bar. A negative top
    // is pushed down to the margin.
    var translationY = y - panelHeight / 2f
    val minRecognitionPopupContentTopMargin = ResourceHelper.getDimension3(2131166788)
    if (translationY + panelHeight > windowHeight - minRecognitionPopupContentTopMargin) {
        translationY = windowHeight - minRecognitionPopupContentTopMargin - panelHeight - navigationHeight
    } else if (translationY < 0) {
        translationY = minRecognitionPopupContentTopMargin
    }
    Logger.d("PanelFollowSuitExt", "after x:$x,y:$translationY" + "")
    translationX = x
    setTranslationY(translationY)
}

fun COUIBottomSheetDialog.setFollowSuitPanel(
    point: Point?,
    group: ViewGroup?,
    followSuit: Boolean,
    extraContent: (View) -> Unit,
) {
    val panelWidth = ResourceHelper.getDimension3(2131166780).toInt()
    val panelMinHeight = ResourceHelper.getDimension3(2131166796).toInt()
    val panelMaxHeight = ResourceHelper.getDimension3(2131166808).toInt()
    val anchorView = View(context)
    val params = ViewGroup.LayoutParams(1, 1)
    // A new View is not yet attached, so this check only skips a null group. Without a group, the
    // anchor is never laid out in a window.
    if (!anchorView.isAttachedToWindow && group != null) {
        group.addView(anchorView, params)
    }
    // Posting defers the setup until the anchor's view queue runs, which happens after it has been
    // added to the group.
    anchorView.post {
        layoutFollowSuitPanel(
            this,
            anchorView,
            panelMinHeight,
            panelMaxHeight,
            panelWidth,
            extraContent,
            point,
            followSuit
        )
    }
}

fun COUIBottomSheetDialog.observePanelLayout(
    minHeight: Int,
    maxHeight: Int,
    onChangeLayout: (Int) -> Unit
) {
    val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
    bottomSheet?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed on its first call, so the height is clamped and the position
            // applied only once.
            bottomSheet.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            val panelHeight = bottomSheet.height
            Logger.d("PanelFollowSuitExt", "panelMinHeight:$minHeight, panelHeight：$panelHeight, panelMaxHeight: $maxHeight")
            // Clamps height to [minHeight, maxHeight] and passes the clamped height on for positioning.
            if (minHeight > panelHeight) {
                setHeight(minHeight)
                onChangeLayout.invoke(minHeight)
            } else if (panelHeight > maxHeight) {
                setHeight(maxHeight)
                onChangeLayout.invoke(maxHeight)
            } else {
                setHeight(panelHeight)
                onChangeLayout.invoke(panelHeight)
            }
        }
    })
}


//展开面板
private fun layoutFollowSuitPanel(
    dialog: COUIBottomSheetDialog,
    anchorView: View,
    panelMinHeight: Int,
    panelMaxHeight: Int,
    panelWidth: Int,
    extraContent: (View) -> Unit,
    point: Point?,
    followSuit: Boolean,
) {
    dialog.setAnchorView(anchorView)
    dialog.observePanelLayout(panelMinHeight, panelMaxHeight) {
        // The navigation bar height is read at layout time, so applyPosition can keep a low panel
        // above the bar.
        val navigationHeight = ScreenUtil.getNavigationBarHeight()
        anchorView.applyPosition(point, it, navigationHeight, followSuit)
    }
    dialog.setWidth(panelWidth)
    extraContent.invoke(anchorView)
}
