/*
 * Shows a list of word results in a bottom-sheet panel. The user selects words by tapping or
 * dragging, then copies, shares, searches or translates the selection, or acts on one recognised
 * word through a popup of actions. show() builds the dialog, binds the views, fills the list or an
 * empty state, sizes the panel from a peek height and a maximum height, and finishes a
 * ParticiplePanelActivity host when the dialog is dismissed. The tap handler in setupRecyclerView
 * and drag selection share downX, isDragging and touchListener, and both keep the select-all label
 * and the four action buttons in step with the adapter's selected positions. Tapping an unselected
 * word goes through showIntents, which picks actions by the word's link type, then through
 * showIntentPopup and handleIntent, which start the matching activity, and each user action also
 * starts a tracking call on a new IO coroutine.
 */
package com.coloros.sylabex.participle.manager

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DragSelectTouchListener
import androidx.recyclerview.widget.DragSelectionProcessor

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.participle.track.ParticipleTextTrack
import com.coloros.sylabex.participle.ui.ParticiplePanelActivity
import com.coloros.sylabex.ui.custom.ParticipleAutoScrollListView
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.dismissSafely
import com.coloros.sylabex.util.releaseToast
import com.coloros.sylabex.util.showToast
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUINavigationBarUtil
import com.garberex.appcompat.panel.COUIPanelMultiWindowUtils
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.google.android.flexbox.FlexboxLayoutManager
import com.heytap.addon.os.OplusBuild
import com.oplus.supertext.core.data.LinkSubType
import com.oplus.supertext.core.data.LinkType

import analytics.Analytics
import app.deeplink.CarControlUtils
import app.deeplink.DeepLinkUtils
import app.supertext.util.ThreadUtil
import ui.flow.FlowRecyclerViewAdapter
import app.util2.Logger
import navigation.IntentHelper
import app.util.AddressToCarFeature
import app.util.MailUtils
import app.util.ParticipleUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds one panel for one list of results. The given context is used for the dialog, strings,
 * colours and activity starts. When it is a ParticiplePanelActivity, that activity is finished as
 * the dialog goes away. The view fields stay null until show() runs bindViews.
 */
class ParticipleDialogManager(contextActivity: Context,
    data: List<ParticipleDataBean.WordResult>) {

    internal val context: Context = contextActivity
    internal val results: List<ParticipleDataBean.WordResult> = data

    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    private var copyButton: Button? = null
    private var shareButton: Button? = null
    private var searchButton: Button? = null
    private var translateButton: Button? = null
    /**
     * The custom list view that carries the adapter, its inner recyclerView and the layoutManager
     * used below. It is set by bindViews.
     */
    internal var listView: ParticipleAutoScrollListView? = null
    /**
     * recyclerView returns listView itself, not a RecyclerView, so callers get the same custom
     * view under either name.
     */
    internal val recyclerView get() = listView
    /**
     * Only the latest popup is held; showIntentPopup dismisses it before replacing it.
     */
    private var popupWindow: COUIPopupListWindow? = null
    /**
     * Cleared and rebuilt for every popup in the same order as the intent list passed to
     * showIntentPopup, so one click position indexes both lists.
     */
    private var popupItems: MutableList<PopupListItem> = mutableListOf()
    private var contentView: View? = null
    internal var footerView: View? = null
    private var emptyImage: ImageView? = null
    private var emptyView: TextView? = null
    /**
     * Assigned in show() after bindViews and showResultsOrEmpty have run. The touch handler reads
     * it to keep the select-all flag and label in step with the selection.
     */
    internal var selectAllText: TextView? = null
    /**
     * Minimum horizontal movement, in pixels, before a touch on a word counts as a drag rather
     * than a tap.
     */
    internal val touchSlop: Int = ViewConfiguration.get(contextActivity).scaledTouchSlop
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a word; only downX is compared in the move
     * handling below.
     */
    internal var downX = 0f
    internal var downY = 0f
    /**
     * Reset on every ACTION_DOWN and set once the horizontal move passes touchSlop. On ACTION_UP
     * it decides whether the touch was a tap that toggles one word.
     */
    internal var isDragging = false
    /**
     * Created in setupItemTouch, so it stays null when results is empty and the list is never set
     * up; the move handler then starts no drag.
     */
    internal var touchListener: DragSelectTouchListener? = null
    private var itemTouchHelper: DragSelectionProcessor? = null
    /**
     * Mode handed to DragSelectionProcessor when the drag listener is built in setupItemTouch.
     */
    private var swipeMode = DragSelectionProcessor.Mode.FirstItemDependentToggleAndUndo

    /**
     * Builds a fresh panel on each call. It dismisses any showing dialog, inflates and binds a new
     * content view, fills the list or the empty state, and sets sizes and listeners. The dialog is
     * stored in bottomSheetDialog before it is shown. Bottom padding and the content height are
     * applied by a task posted before show() that runs 50 ms later.
     */
    @SuppressLint("SuspiciousIndentation", "ResourceAsColor")
    fun show() {
        // Only a dialog that is showing is dismissed here; the field is overwritten further down
        // either way.
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.dismiss()
        }

        val peekHeight = getPanelPeekHeight()
        val application = SylaBexApplication.getInstance()
        // maxHeight is the panel maximum minus the navigation bar height when that bar is shown.
        // For example, a 2000 px maximum with a 120 px bar gives 1880, and with a 900 px peek the
        // sheet callback below receives 980 as the span between the two heights.
        var maxHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(application, null)
        if (COUINavigationBarUtil.isNavigationBarShow(SylaBexApplication.getInstance())) {
            maxHeight -= COUINavigationBarUtil.getNavigationBarHeight(SylaBexApplication.getInstance())
        }

        // The layout is inflated with the dialog's own themed context, so the bottom-sheet style
        // applies to it.
        val dialog = COUIBottomSheetDialog(this.context, R.style.DefaultBottomSheetDialog)
        contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_participle_result_list, null)
        dialog.setContentView(contentView!!)
        // bindViews must run before showResultsOrEmpty, which needs listView and the empty views
        // to be bound before it fills them.
        bindViews(dialog.contentView)
        showResultsOrEmpty(dialog.contentView)
        // The sheet first shows collapsed at peekHeight and can be pulled up, with its full height
        // capped at maxHeight.
        dialog.setCanPullUp(true)
        dialog.showDragView()
        dialog.setFirstShowCollapsed(true)
        dialog.setSkipCollapsed(false)
        dialog.setPeekHeight(peekHeight)
        dialog.setHeight(maxHeight)

        // The safe cast leaves behavior null if the dialog's behavior is of another type. In that
        // case the collapse, gesture-inset and height-callback settings are all skipped.
        val behavior = dialog.behavior as? COUIBottomSheetBehavior<FrameLayout>
        if (behavior != null) {
            behavior.setPanelSkipCollapsed(true)
            behavior.setGestureInsetBottomIgnored(true)
            // The callback is given the span maxHeight - peekHeight, this manager and peekHeight.
            behavior.addBottomSheetCallback(
                ParticipleDialogManagerShowBSDialogClosure1x1x1(maxHeight - peekHeight, this, peekHeight))
        }

        val toolbar = dialog.contentView.findViewById<Toolbar>(R.id.toolbar)
        val cancelView = toolbar.findViewById<TextView>(R.id.bottom_sheet_cancel_text)
        // The panel is closed first, then ShowBSDialogBackCoroutine is started with this manager
        // on a new IO coroutine.
        cancelView.setOnClickListener {
            dismissDialog()
            CoroutineScope(Dispatchers.IO).launch(block = ShowBSDialogBackCoroutine(this))
        }

        val selectAllView = toolbar.findViewById<TextView>(R.id.bottom_sheet_select_all_text)
        // Acts as a toggle driven by the view's selected flag. With results and the flag set, it
        // clears the adapter selection, resets the label and flag, disables the buttons and runs
        // the unselect tracking. With no results it only disables the buttons and runs that
        // tracking. Otherwise it selects every item, switches the label, sets the flag and enables
        // the buttons. For example, with three words and none selected, one click selects all
        // three and a second click clears them.
        selectAllView.setOnClickListener {
            if (selectAllView.isSelected || results.isEmpty()) {
                if (!results.isEmpty()) {
                    selectAllView.text = context.getString(R.string.bottom_sheet_select_all)
                    listView?.adapter?.clearSelection()
                    selectAllView.isSelected = !selectAllView.isSelected
                }
                setButtonsDisabled()
                CoroutineScope(Dispatchers.IO).launch(block = UnselectedTrackCoroutine(this))
            } else {
                selectAllView.text = context.getString(R.string.unselect_all)
                listView?.adapter?.selectAll()
                selectAllView.isSelected = !selectAllView.isSelected
                setButtonsEnabled()
                CoroutineScope(Dispatchers.IO).launch(block = SelectAllTrackCoroutine(this))
            }
        }
        this.selectAllText = selectAllView
        // Any dismissal of this dialog finishes the host when the context is a
        // ParticiplePanelActivity; other contexts are left open.
        dialog.setOnDismissListener {
            if (context is ParticiplePanelActivity) {
                context.finish()
            }
        }
        bottomSheetDialog = dialog
        // The back key is handled by this listener instead of by the dialog's default cancel.
        setKeyListener(dialog)

        // Extend the bottom padding by the navigation area once the panel is laid out
        contentView?.postDelayed({
            // When the navigation bar is hidden, the measured navigation bar height is added;
            // otherwise the panel_multi_window_space dimension is added. The amount goes on top of
            // the current bottom padding, so it stacks once per inflated content view, and show()
            // inflates a new one each time.
            val bottomPadding = when {
                CommonUtils.isNavigationBarHidden() -> ScreenUtil
                    .measureNavigationBarHeight(context.applicationContext)

                else -> context.resources.getDimension(
                    R.dimen.panel_multi_window_space).toInt()
            }
            contentView?.let { view ->
                view.setPadding(
                    view.paddingStart,
                    view.paddingTop,
                    view.paddingEnd,
                    view.paddingBottom + bottomPadding)
            }
            // The content view is then held to the peek height, matching the collapsed sheet.
            setContentHeight(peekHeight)
        }, 50L)
        if (bottomSheetDialog != null && !bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.show()
        }
    }

    /**
     * Does nothing unless the dialog exists and is showing. Dismissal goes through the
     * dismissSafely extension. The dismiss listener is then replaced with one that finishes a
     * ParticiplePanelActivity host and clears bottomSheetDialog.
     */
    fun dismissDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.dismissSafely()
            bottomSheetDialog?.setOnDismissListener {
                if (context is ParticiplePanelActivity) {
                    context.finish()
                    bottomSheetDialog = null
                }
            }
        }
    }

    /**
     * Consumes only the back key's ACTION_UP, which closes the panel and starts
     * BackKeyTrackCoroutine. The back ACTION_DOWN and every other key return false, so the
     * dialog's own key handling still receives them.
     */
    private fun setKeyListener(dialog: COUIBottomSheetDialog?) {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                val action = event.action
                if (action == KeyEvent.ACTION_UP) {
                    dismissDialog()
                    CoroutineScope(Dispatchers.IO).launch(block = BackKeyTrackCoroutine(this))
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * Sets a fixed height on the root content view through its layout params. The view must
     * already have layout params when this runs; show() calls it only from the delayed task posted
     * after setContentView. A null contentView makes the call a no-op.
     */
    fun setContentHeight(height: Int) {
        contentView?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
    }

    /**
     * Looks up the list, footer and empty views and the four action buttons in the inflated
     * layout, and wires each button to its action. All buttons start disabled because nothing is
     * selected yet.
     */
    private fun bindViews(view: View) {
        listView = view.findViewById(R.id.dialog_participle_list)
        footerView = view.findViewById(R.id.participle_footer)
        emptyImage = view.findViewById(R.id.empty_view_image)
        emptyView = view.findViewById(R.id.empty_view)

        copyButton = view.findViewById(R.id.copy)
        copyButton?.setOnClickListener {
            copyText()
        }

        shareButton = view.findViewById(R.id.share)
        shareButton?.setOnClickListener {
            shareSelected()
        }

        searchButton = view.findViewById(R.id.search)
        searchButton?.setOnClickListener {
            searchSelected()
        }

        translateButton = view.findViewById(R.id.translate)
        translateButton?.setOnClickListener {
            translateSelected()
        }
        setButtonsDisabled()
    }

    /**
     * Runs only from showListState, so only when results is non-empty. It loads results into the
     * list and installs the tap handler on the adapter. It then adds the drag-select touch
     * listener and the scroll listener to the inner recycler view.
     */
    private fun setupRecyclerView(view: View) {
        listView?.let { listView ->
            listView.setData(results)
            listView.adapter.setListener(object : FlowRecyclerViewAdapter.OnWordTouchListener {
                override fun onWordTouched(v: View?, event: MotionEvent?, position: Int): Boolean {
                    // A missing event is reported as handled and changes nothing.
                    if (event == null) return true
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.rawX
                            downY = event.rawY
                            isDragging = false
                            Logger.info(TAG, "setRecyclerView onTouchEvent down event.x: ${event.rawX}, event.y: ${event.rawY}")
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Only horizontal travel is compared with touchSlop. With an 8 px slop
                            // and a down at x = 100, a move to x = 109 passes it and hands the
                            // word's position to the drag listener. Each later move past the slop
                            // hands it again.
                            if (kotlin.math.abs(event.rawX - downX) > touchSlop) {
                                isDragging = true
                                touchListener?.startDragSelection(position)
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            Logger.info(TAG, "setRecyclerView onTouchEvent up")
                            // Returns early as handled when the list or its adapter is gone.
                            val adapter = this@ParticipleDialogManager.listView?.adapter ?: return true
                            // On a tap rather than a drag, the word's action popup is offered
                            // first if the word was not yet selected, then its selection is
                            // flipped. The buttons are enabled here and turned off again below
                            // when the flip leaves nothing selected. v must be non-null on this
                            // path, or the !! throws.
                            if (!isDragging) {
                                val selectedPositions = adapter.getSelectedPositions()
                                if (!selectedPositions.contains(position)) {
                                    showIntents(v!!, results[position])
                                }
                                adapter.toggleSelection(position)
                                setButtonsEnabled()
                            }
                            // The select-all state follows the count after the change. With five
                            // results, five selected sets the flag and the unselect text, while
                            // four or fewer clear the flag and show select all. This runs after
                            // drags too, since it sits outside the tap branch.
                            val selectedPositions = adapter.getSelectedPositions()
                            if (selectedPositions.size < results.size) {
                                selectAllText?.isSelected = false
                                selectAllText?.text = context.getString(R.string.bottom_sheet_select_all)
                            } else {
                                selectAllText?.isSelected = true
                                selectAllText?.text = context.getString(R.string.unselect_all)
                            }
                            if (selectedPositions.isEmpty()) {
                                setButtonsDisabled()
                            }
                            // Every ACTION_UP on a word, whether a tap or a drag, starts
                            // SelectTrackCoroutine.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = SelectTrackCoroutine(this@ParticipleDialogManager))
                        }
                    }
                    // Every action is reported as handled, including ACTION_CANCEL and others not
                    // matched above.
                    return true
                }
            })
            // Both calls need the list's inner recycler view. A null layout manager makes
            // addScrollListener return without adding anything.
            setupItemTouch(listView.adapter, listView.recyclerView)
            addScrollListener(listView.recyclerView, listView.layoutManager)
        }
    }

    /**
     * Chains DragSelectCallback, which gets the adapter and this manager, into a
     * DragSelectionProcessor in swipeMode, and that processor into a DragSelectTouchListener. The
     * listener is stored in touchListener so the tap handler can start drags. It is added only to
     * a non-null recycler view, but its offsets and scroll limit are set either way.
     */
    private fun setupItemTouch(
        adapter: FlowRecyclerViewAdapter, recyclerView: RecyclerView?) {
        val dragSelectCallBack = DragSelectCallback(adapter, this)
        itemTouchHelper = DragSelectionProcessor(dragSelectCallBack).withMode(swipeMode)
        touchListener = DragSelectTouchListener().withSelectListener(itemTouchHelper)
        touchListener?.let { listener ->
            recyclerView?.addOnItemTouchListener(listener)
            listener.withTopOffset(5)
            listener.withBottomOffset(3)
            listener.withMaxScrollDistance(15)
        }
    }

    /**
     * The return inside the elvis leaves addScrollListener itself when layoutManager is null, so
     * no RecyclerScrollListener is added then.
     */
    private fun addScrollListener(
        recyclerView: RecyclerView?, layoutManager: FlexboxLayoutManager?) {
        recyclerView?.apply {
            addOnScrollListener(RecyclerScrollListener(layoutManager ?: return, this@ParticipleDialogManager))
        }
    }

    /**
     * Switches all four action buttons to the enabled colour, the enabled top icon and isEnabled
     * true. Buttons not yet bound are skipped.
     */
    internal fun setButtonsEnabled() {
        copyButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_enable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_copy_icon, 0, 0)
            isEnabled = true
        }
        shareButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_enable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_share_icon, 0, 0)
            isEnabled = true
        }
        searchButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_enable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_search_icon, 0, 0)
            isEnabled = true
        }
        translateButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_enable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_translate_icon, 0, 0)
            isEnabled = true
        }
    }

    /**
     * Mirror of setButtonsEnabled with the disabled colour and icons. It runs at bind time, when
     * select-all is undone or pressed with no results, and when a touch leaves nothing selected.
     */
    internal fun setButtonsDisabled() {
        copyButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_disable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_copy_disable_icon, 0, 0)
            isEnabled = false
        }
        shareButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_disable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_share_disable_icon, 0, 0)
            isEnabled = false
        }
        searchButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_disable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_search_disable_icon, 0, 0)
            isEnabled = false
        }
        translateButton?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_disable))
            setCompoundDrawablesWithIntrinsicBounds(
                0, R.mipmap.bottom_sheet_translate_disable_icon, 0, 0)
            isEnabled = false
        }
    }

    /**
     * The four button actions share one pattern. ParticipleUtils.getSelectedText builds the text
     * from the list and results, and the text is passed to a DeepLinkUtils call. A new IO
     * coroutine then reports the adapter's first and last positions with the action type.
     */
    private fun copyText() {
        DeepLinkUtils.copyLink(context, ParticipleUtils.getSelectedText(listView, results))
        CoroutineScope(Dispatchers.IO).launch {
            // The positions are read when the coroutine runs, not at the click, and default to 0
            // when the list or adapter is missing.
            val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
            val lastPositionIndex = listView?.adapter?.lastPosition ?: 0
            ParticipleTextTrack.operatePanelFunction(
                context.applicationContext,
                firstPositionIndex, lastPositionIndex,
                ParticipleTextTrack.PanelFunctionType.COPY
            )
        }
    }

    /**
     * Same pattern as copyText: the text goes to DeepLinkUtils.shareText and SHARE is reported.
     */
    private fun shareSelected() {
        DeepLinkUtils.shareText(context, ParticipleUtils.getSelectedText(listView, results))
        CoroutineScope(Dispatchers.IO).launch {
            val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
            val lastPositionIndex = listView?.adapter?.lastPosition ?: 0
            ParticipleTextTrack.operatePanelFunction(
                context.applicationContext,
                firstPositionIndex, lastPositionIndex,
                ParticipleTextTrack.PanelFunctionType.SHARE
            )
        }
    }

    /**
     * Same pattern: the text goes to DeepLinkUtils.searchText and SEARCH is reported.
     */
    private fun searchSelected() {
        DeepLinkUtils.searchText(context, ParticipleUtils.getSelectedText(listView, results))
        CoroutineScope(Dispatchers.IO).launch {
            val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
            val lastPositionIndex = listView?.adapter?.lastPosition ?: 0
            ParticipleTextTrack.operatePanelFunction(
                context.applicationContext,
                firstPositionIndex, lastPositionIndex,
                ParticipleTextTrack.PanelFunctionType.SEARCH
            )
        }
    }

    /**
     * Same pattern: the text goes to DeepLinkUtils.translateDirectly and TRANSLATE is reported.
     */
    private fun translateSelected() {
        DeepLinkUtils.translateDirectly(context, ParticipleUtils.getSelectedText(listView, results))
        CoroutineScope(Dispatchers.IO).launch {
            val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
            val lastPositionIndex = listView?.adapter?.lastPosition ?: 0
            ParticipleTextTrack.operatePanelFunction(
                context.applicationContext,
                firstPositionIndex, lastPositionIndex,
                ParticipleTextTrack.PanelFunctionType.TRANSLATE
            )
        }
    }

    /**
     * Replaces any open popup with a new one anchored on the tapped word. Each intent becomes an
     * enabled, unchecked item in group 0, with its icon and title looked up by resource id. The
     * new popup is dismissed once more just before it is shown at the anchor.
     */
    internal fun showIntentPopup(
        anchorView: View, intent: List<ParticipleDataBean.IntentDataBean>) {
        popupWindow?.dismiss()
        popupWindow = COUIPopupListWindow(context)

        popupWindow?.apply {
            setDismissTouchOutside(true)
            setUseBackgroundBlur(true)
        }

        popupItems.clear()

        // One builder is reused for every item. Each pass sets every field it uses before build(),
        // so values from the previous item are overwritten.
        val builder = PopupListItem.Builder()
        for (i in intent.indices) {
            val iconDrawable = ResourceUtil.getDrawable(intent[i].drawableResId)
            val title = ResourceUtil.getString(intent[i].stringResId)
            builder.setIcon(iconDrawable)
                .setTitle(title)
                .setIsChecked(false)
                .setIsEnable(true)
                .setGroupId(0)
            val item: PopupListItem = builder.build()
            popupItems.add(item)
        }

        // Acts only while the popup is showing, and only for an enabled item without a submenu;
        // the popup closes before the action runs. The position indexes intent directly, because
        // popupItems was built from that list in the same order.
        popupWindow?.setOnItemClickListener { _, _, position, _ ->
            val popupDismiss = popupWindow != null && popupWindow?.isShowing == true
            if (popupDismiss && !popupItems[position].hasSubMenu() && popupItems[position].isEnable()) {
                popupWindow?.dismiss()
                handleIntent(intent[position])
            }
        }

        popupWindow?.setItemList(popupItems)
        popupWindow?.dismiss()
        popupWindow?.show(anchorView)
    }

    /**
     * Dispatches on the title resource id chosen in showIntents. Each branch starts the matching
     * activity or call with the item's text. It then reports the adapter's first position with the
     * matching link type on a new IO coroutine. An id not listed here does nothing, and the
     * numeric last argument to IntentHelper is passed as it stands.
     */
    private fun handleIntent(intent: ParticipleDataBean.IntentDataBean) {
        when (intent.stringResId) {
            R.string.copy_link -> {
                // The web text gets an http scheme from ParticipleUtils.addHttpScheme before it is
                // launched through IntentHelper.
                IntentHelper.launchIntent(context, ParticipleUtils.addHttpScheme(intent.stringText), 2)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.LINK.type)
                }
            }

            R.string.call_phone -> {
                // Dialing is delayed inside dialPhone, so the analytics call and the tracking here
                // are started before the dialer opens.
                dialPhone(context, intent.stringText)
                Analytics.callClick()
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.CALL.type)
                }
            }

            R.string.search_phone -> {
                IntentHelper.launchIntent(context, intent.stringText, 4)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.ADDRESS_SEARCH.type)
                }
            }

            R.string.send_sms -> {
                sendSms(context, intent.stringText)
                Analytics.pokeClick()
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.SEND_MESSAGE.type)
                }
            }

            R.string.add_contact -> {
                addContactByPhone(context, intent.stringText)
                Analytics.addPersonClick()
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.TELEPHONE_NUM.type)
                }
            }

            R.string.del_select_phone -> {
                IntentHelper.launchIntent(context, intent.stringText, 8)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.EXPRESS_SEARCH.type)
                }
            }

            R.string.search_aircraft -> {
                IntentHelper.launchIntent(context, intent.stringText, 6)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.AIRPLANE_NUM.type)
                }
            }

            R.string.search_train -> {
                IntentHelper.launchIntent(context, intent.stringText, 7)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.TRAIN_NUM.type)
                }
            }

            R.string.select_book_title -> {
                IntentHelper.launchIntent(context, intent.stringText, 3)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.BOOK_TITLE.type)
                }
            }

            R.string.search_book -> {
                // Book search goes through DeepLinkUtils.searchText, the same call the Search
                // button uses, not through IntentHelper.
                DeepLinkUtils.searchText(context, intent.stringText)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.INFORMATION.type)
                }
            }

            R.string.search_audio_video -> {
                IntentHelper.launchIntent(context, intent.stringText, 16)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.MEDIA.type)
                }
            }

            R.string.add_contact_email -> {
                // Tries the first insert-or-edit contact action with the address as the email
                // extra. If no activity handles it, the fallback action is tried, and a second
                // failure is ignored. Tracking runs in every case.
                val intentMail = Intent("oplus.intent.action.INSERT_OR_EDIT_IN_MMS")
                intentMail.type = "vnd.android.cursor.item/contact"
                intentMail.putExtra("email", intent.stringText)
                try {
                    context.startActivity(intentMail)
                } catch (e: ActivityNotFoundException) {
                    val intentMailOppo = Intent("oppo.intent.action.INSERT_OR_EDIT_IN_MMS")
                    intentMailOppo.type = "vnd.android.cursor.item/contact"
                    intentMailOppo.putExtra("email", intent.stringText)
                    try {
                        context.startActivity(intentMailOppo)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.SAVE_EMAIL_ADDRESS.type)
                }
            }

            R.string.send_email -> {
                IntentHelper.launchIntent(context, intent.stringText, 1)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.EMAIL.type)
                }
            }

            R.string.add_calendar -> {
                // Missing start or end times are passed as empty strings.
                IntentHelper.launchCalendarIntent(context, intent.startTimeMills ?: "",
                    intent.endTimeMills ?: "", 5)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.CALENDAR_ADD.type)
                }
            }

            R.string.car_address -> {
                // The address text goes to CarControlUtils and is also reported through
                // Analytics.sendToCar.
                CarControlUtils.sendAddressToCar(context, intent.stringText)
                Analytics.sendToCar(intent.stringText)
                CoroutineScope(Dispatchers.IO).launch {
                    val firstPositionIndex = listView?.adapter?.firstPosition ?: 0
                    ParticipleTextTrack.clickNlp(context.applicationContext,
                        firstPositionIndex, ParticipleTextTrack.NlpLinkType.SEND_ADDRESS_TO_CAR.type)
                }
            }
        }
    }

    /**
     * Builds the actions for one tapped word from its link type and shows them in a popup when
     * there is at least one. Phone gives call, SMS and add-contact entries, and Book gives three
     * searches. Email offers send only when a mail app is available, and always offers save. Types
     * not listed give no popup.
     */
    internal fun showIntents(anchorView: View, data: ParticipleDataBean.WordResult) {
        val list = ArrayList<ParticipleDataBean.IntentDataBean>()
        when (data.intention) {
            LinkType.Web -> {
                list.clear()
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.copy_link, R.drawable.bottom_sheet_dialog_copy_link_icon, data.text))
            }

            LinkType.Phone -> {
                list.clear()
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.call_phone, R.drawable.bottom_sheet_dialog_call_phone_icon, data.text))
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.send_sms, R.drawable.bottom_sheet_dialog_send_sms_icon, data.text))
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.add_contact, R.drawable.bottom_sheet_dialog_add_contact_icon, data.text))
            }

            LinkType.Express -> {
                list.clear()
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.del_select_phone, R.drawable.bottom_sheet_dialog_express_code_search_icon, data.text))
            }

            LinkType.Traffic -> {
                list.clear()
                // Only the Fight and Train subtypes give an entry. A Traffic word with another
                // subtype gets none, so no popup appears.
                if (data.linkSubType == LinkSubType.Fight) {
                    list.add(ParticipleDataBean.IntentDataBean(
                        R.string.search_aircraft, R.drawable.bottom_sheet_dialog_search_air_icon, data.text))
                }
                if (data.linkSubType == LinkSubType.Train) {
                    list.add(ParticipleDataBean.IntentDataBean(
                        R.string.search_train, R.drawable.bottom_sheet_dialog_search_train_icon, data.text))
                }
            }

            LinkType.Book -> {
                list.clear()
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.search_book, R.drawable.bottom_sheet_dialog_search_book_icon, data.text))
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.select_book_title, R.drawable.bottom_sheet_dialog_select_book_title_icon, data.text))
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.search_audio_video, R.drawable.bottom_sheet_dialog_search_audio_video_icon, data.text))
            }

            LinkType.Email -> {
                list.clear()
                val isSupportSendEmail = MailUtils.isMailAppAvailable(context)
                Logger.info(TAG, "intentPopupWindow，isSupportSendEmail=$isSupportSendEmail")
                if (isSupportSendEmail) {
                    list.add(ParticipleDataBean.IntentDataBean(
                        R.string.send_email, R.drawable.bottom_sheet_dialog_send_email_icon, data.text))
                }
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.add_contact_email, R.drawable.bottom_sheet_dialog_save_email_icon, data.text))
            }

            LinkType.Schedule -> {
                list.clear()
                // Only the schedule entry carries the start and end times that handleIntent passes
                // to the calendar intent.
                list.add(ParticipleDataBean.IntentDataBean(
                    R.string.add_calendar, R.drawable.bottom_sheet_dialog_add_calendar_icon,
                    data.text, data.startTimeMills, data.endTimeMills))
            }

            LinkType.Address -> {
                list.clear()
                // Address entries are not added here. The still-empty list, the word, this manager
                // and the anchor go to IntentPopupCallback through AddressToCarFeature.
                AddressToCarFeature.requestAddressToCarFeature(context,
                    IntentPopupCallback(list, data, this, anchorView))
            }

            else -> {}
        }
        // An empty list shows no popup.
        if (list.isNotEmpty()) {
            showIntentPopup(anchorView, list)
        }
    }

    /**
     * Chooses between the list and the empty state by whether results has any entries.
     */
    private fun showResultsOrEmpty(view: View) {
        if (results.isNotEmpty()) {
            showListWithNetworkCheck(view)
        } else {
            showEmptyState()
            Logger.info(TAG, "dataIsNull data isNullOrEmpty")
        }
    }

    /**
     * Shows the empty image and text, hides the list and greys out select-all. The list is never
     * set up on this path.
     */
    private fun showEmptyState() {
        emptyImage?.visibility = View.VISIBLE
        emptyView?.visibility = View.VISIBLE
        listView?.visibility = View.GONE
        selectAllText?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.share_background_disable))
            isEnabled = false
        }
    }

    /**
     * The list is shown whatever the network state. Without a connection, a toast is also shown
     * after releaseToast is called.
     */
    private fun showListWithNetworkCheck(view: View) {
        showListState(view)
        val networkStatus = ColorNetworkUtil.isNetworkConnected()
        Logger.info(TAG, "networkIsEmpty networkStatus: $networkStatus")
        if (!networkStatus) {
            releaseToast()
            showToast(context.resources.getString(R.string.net_request_no_network))
        }
    }

    /**
     * Shows the list, hides the empty views and restores select-all's colour and enabled state. It
     * then wires the list's touch and scroll handling.
     */
    private fun showListState(view: View) {
        emptyImage?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        listView?.visibility = View.VISIBLE
        selectAllText?.apply {
            setTextColor(ContextCompat.getColor(this@ParticipleDialogManager.context, R.color.participle_select_text))
            isEnabled = true
        }

        setupRecyclerView(view)
    }

    /**
     * Tablets, and devices whose OS version CommonUtils.shouldFollowSuit accepts, get the
     * max-height dimension as the peek height. All others get the min-height dimension, and either
     * value is truncated to an int.
     */
    private fun getPanelPeekHeight(): Int {
        val isTablet = ScreenUtil.isTabletDevice(SylaBexApplication.getInstance())
        return when {
            isTablet || CommonUtils.shouldFollowSuit(OplusBuild.getOplusOSVERSION()) ->
                ResourceUtil.getDimension(R.dimen.participle_panel_max_height)
            else -> ResourceUtil.getDimension(R.dimen.participle_panel_min_height)
        }.toInt()
    }

    /**
     * Opens the dialer with the number filled in through ACTION_DIAL and a tel: URI; it does not
     * place the call. NEW_TASK lets the start work from a context that is not an activity.
     */
    private fun dialPhone(context: Context, phone: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The dialer is started 200 ms later on the posted thread. Because of this,
            // startActivity has its own try/catch inside the posted task.
            ThreadUtil.postDelayed({
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.debug(
                        TAG, "dialDirect, error:${e.message}")
                }
            }, 200L)
        } catch (e: Exception) {
            // The outer catch covers failures while building the intent or posting the task.
            Logger.debug(
                TAG, "dialDirect, error:${e.message}")
        }
    }

    /**
     * Opens the SMS composer for the number through ACTION_SENDTO and an sms URI from
     * Uri.fromParts, which encodes the number as the opaque part. Only ActivityNotFoundException
     * is caught and logged.
     */
    private fun sendSms(context: Context, phone: String) {
        try {
            val intentSms = Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", phone, null))
            intentSms.putExtra("sms_view_model", false)
            context.startActivity(intentSms)
        } catch (e: ActivityNotFoundException) {
            Logger.debug(TAG, "sendSMS, error:" + e.message)
        }
    }

    /**
     * Tries the first insert-or-edit contact action with the number as the phone extra and
     * NEW_TASK set. When no activity handles it, the fallback action is tried without that flag,
     * and a failure there is ignored.
     */
    private fun addContactByPhone(context: Context, phone: String?) {
        val intent = Intent("oplus.intent.action.INSERT_OR_EDIT_IN_MMS")
        intent.type = "vnd.android.cursor.item/contact"
        intent.putExtra("phone", phone)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intentOppo = Intent("oppo.intent.action.INSERT_OR_EDIT_IN_MMS")
            intentOppo.type = "vnd.android.cursor.item/contact"
            intentOppo.putExtra("phone", phone)
            try {
                context.startActivity(intentOppo)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    companion object {
        /**
         * Log tag for every Logger call in this class.
         */
        private const val TAG = "ParticipleDialogManager"
    }
}
