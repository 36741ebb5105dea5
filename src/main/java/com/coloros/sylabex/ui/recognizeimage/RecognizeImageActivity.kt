/*
 * Shows a captured or supplied image in a crop view, runs object recognition on the chosen region
 * and presents object cards, supplier tabs and a product grid in a bottom sheet panel that
 * overlays the image. Startup runs handleIntent, then showBitmap, which builds the panel, asks the
 * view model to recognize the image and observes its object data; that data sets the crop
 * rectangle and classification. Crop changes come back through onCropChanged into
 * requestRecognition, which picks a request type and calls the view model. Results return through
 * the recognizeResult observer into handleResult, which fills the cards, tabs and grid or shows a
 * blank page, and reports analytics parameters. Shared state includes the weakly held image, the
 * last cropped bitmap, the crop rectangle, the classification type and the reporting flags;
 * dismissing the panel plays the crop view's leaving animation, whose end finishes the activity.
 */
package com.coloros.sylabex.ui.recognizeimage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shopping.ObjectAdapter
import app.shopping.ProductAdapter
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseActivity
import com.coloros.sylabex.repository.recognizeimage.ObjectDataRepository
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectClassifyResult
import com.coloros.sylabex.repository.recognizeimage.bean.ScannerResult
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult
import com.coloros.sylabex.ui.custom.BlankPage
import com.coloros.sylabex.ui.custom.CropImageView
import com.coloros.sylabex.ui.custom.DragImageLayout
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.receiver.KeyReceiver
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.SplitAreaUtil
import com.coloros.sylabex.util.SplitScreenStateObserver
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.dismissSafely
import com.coloros.sylabex.util.getParcelableExtraSafe
import com.coloros.sylabex.util.getStringExtraSafe
import com.coloros.sylabex.util.showSafely
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelMultiWindowUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.oplus.splitscreen.OplusSplitScreenManager
import app.util2.AnimatorUtil
import app.util2.CloseActivityEvent
import app.util2.Logger
import app.util2.DelayExecutor.post as postOnMainLooper
import app.datasource.BaikeAndShoppingData
import decor.GridSpacingDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import app.music.ScreenShotCache
import app.recognizeimage.RecognizeImageViewModel
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as the crop view's change listener and the blank page's refresh listener, so crop edits and
 * retry taps both end in requestRecognition. Its views come from two sources: the crop and drag
 * layouts bound from the activity layout in bindViews, and the result views bound from the panel's
 * inflated content in bindResultViews, which stay null until initBottomSheetDialog runs.
 */
class RecognizeImageActivity : BaseActivity<RecognizeImageViewModel>(), CropImageView.OnCropChangedListener,
    BlankPage.OnRefreshListener {


    /**
     * Grid adapter for the object recycler; created in setupRecycler, cleared on each new
     * recognition and refilled with the selected supplier's list by updateObjectAdapter.
     */
    private var recognizeAdapter: ObjectAdapter? = null

    private lateinit var mCropImageView: CropImageView
    private lateinit var mRootView: FrameLayout
    private lateinit var mDragImageLayout: DragImageLayout
    private var coordinatorLayout: CoordinatorLayout? = null
    private var resultContainer: LinearLayout? = null

    private var blankPage: BlankPage? = null
    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    private var supplierRecycler: RecyclerView? = null


    /**
     * Weak holder for the image in the crop view: first the decoded or cropped screenshot, then,
     * after every crop change, the cropped bitmap itself. Readers go through get() and treat null
     * as invalid, which in showBitmap and the object data observer finishes the activity.
     */
    private var bitmapReference: WeakReference<Bitmap?>? = null

    /**
     * Last cropped region from onCropChanged; it is the input for product requests and for blank
     * page retries, and is recycled in onDestroy.
     */
    private var mRequestBitmap: Bitmap? = null
    private var cropRect: Rect? = null
    /**
     * Classification code taken from the view model's object data. The sentinel -2 makes
     * requestRecognition send an untyped request; 0, 1 and 2 become the CODE, OCR and PRODUCTS
     * intentions in buildClassifyResult, and other values take the common path.
     */
    private var classifyType = NET_STATE_GET_POINT_FAILED
    /**
     * Reset to -1 on every crop change.
     */
    private var selectedIndex = -1




    /**
     * True only when the launching intent carries the search-commodity entrance extra; it selects
     * the byte array image source, skips object card parsing in handleResult and forces the blank
     * page when no shopping data came back.
     */
    private var isSearchCommodity = false
    /**
     * Scene extras read only on the search-commodity path and passed unchanged with every view
     * model request; null otherwise.
     */
    private var scenePackage: String? = null
    private var sceneName: String? = null


    /**
     * Blank page illustration size used when the panel is first bound and as the end point of the
     * size interpolation in onSlide.
     */
    private val endWidth = ResourceUtil.getDimension(R.dimen.blank_page_width)
    private val endHeight = ResourceUtil.getDimension(R.dimen.blank_page_height)

    /**
     * Panel peek height, taken from a separate dimension on tablets. updateDragOffset also uses it
     * in place of the status bar height, or subtracts it from the content height.
     */
    private val peekHeight = when (ScreenUtil.isTabletDevice(SylaBexApplication.context)) {
        true -> ResourceUtil.getDimension(R.dimen.supplier_info_recycler_float_height)
        else -> ResourceUtil.getDimension(R.dimen.supplier_info_recycler_height)
    }.toInt()

    /**
     * Margin kept between the crop rectangle's top and the panel when updateDragOffset decides
     * whether to lift the image.
     */
    private val bottomOffset = ResourceUtil.getDimension(R.dimen.crop_view_bottom_offset).toInt()

    /**
     * Per-supplier product lists, parallel to the shopping result's supplier data list, so tab
     * position i shows entry i.
     */
    private val supplierShowInfoList = mutableListOf<List<HashMap<String, Any?>>>()

    /**
     * Set when scanner data parsed to no items. It makes reported events carry
     * encyclopedia_display "0" and makes an empty shopping result show the blank page.
     */
    @Volatile
    private var hasNoResult = false
    /**
     * True until the first crop change, then false after a change flagged as reset and true after
     * any other; reported as display_way "1" when true and "2" when false.
     */
    private var mISClickImageCard = true
    private var productAdapter: ProductAdapter? = null
    private var shoppingResult: ShoppingResult? = null

    /**
     * Maximum panel height, computed once at construction; used as the dialog height and to centre
     * the loading layout.
     */
    private val panelMaxHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(SylaBexApplication.context, null)
    /**
     * Set to true at the start of each recognition and cleared by every fillShoppingParams call,
     * so only the first supplier report per recognition records the default-shown code and later
     * ones record clicks.
     */
    private var mDefaultShoppingBuried = true

    /**
     * Dismisses the panel and finishes the activity when the receiver's listener fires; registered
     * in onCreate and unregistered in onDestroy.
     */
    private val keyReceiver = KeyReceiver().apply {
        setReceiverListener(object : KeyReceiver.ReceiverListener {
            override fun onReceiveListen() {
                dismissDialog()
                finish()
            }
        })
    }

    override fun getLayoutId() = R.layout.recoginze_image_layout

    override fun getClazz() = RecognizeImageViewModel::class.java

    override fun isFullScreen(): Boolean = true

    override fun isNeedTransparentNaviBar(): Boolean = false

    /**
     * Must run before handleIntent: cropBitmapToContent reads insets from mRootView and showBitmap
     * uses the crop view, and both fields are lateinit.
     */
    private fun bindViews() {
        mCropImageView = findViewById(R.id.crop_image)
        mRootView = findViewById(R.id.root)
        mDragImageLayout = findViewById(R.id.drag_layout)
        mCropImageView.setOnCropChangedListener(this)
    }

    /**
     * Validates the held bitmap first: a cleared, empty or recycled image finishes the activity
     * before anything is built. Otherwise the panel is created and shown, recognition starts, the
     * root becomes visible, the crop view gets the image with the current crop rectangle, and only
     * then are the view model observers attached.
     */
    private fun showBitmap(bitmapReference: WeakReference<Bitmap?>?) {
        val bitmap = bitmapReference?.get()
        if (bitmap == null || isBitmapInvalid(bitmap)) {
            Logger.info(TAG, "handleIntent mBitmap is null or isRecycled")
            this@RecognizeImageActivity.finish()
            return
        }
        initBottomSheetDialog()
        mViewModel.recognize(this@RecognizeImageActivity, bitmap)
        mRootView.visibility = View.VISIBLE
        applyBitmapToCrop()
        observeViewModel()
    }

    /**
     * Two observers. Object data sets cropRect from the detected main area, falling back to the
     * whole bitmap, records the classification, sizes the crop view to the bitmap, pushes the
     * rectangle into it and lifts the image if the rectangle would sit under the panel.
     * Recognition results are posted to the main looper and handled by handleResult.
     */
    private fun observeViewModel() {
        observe(mViewModel.objectData) { objectData ->
            if (objectData == null) {
                return@observe
            }
            // Checked again because the weakly held bitmap may have been cleared or recycled since
            // showBitmap ran.
            if (isBitmapInvalid(bitmapReference?.get())) {
                Logger.warn(TAG, "not bitmap,return")
                this@RecognizeImageActivity.finish()
                return@observe
            }
            cropRect = objectData.mainArea
            classifyType = objectData.classify
            val bitmapWidth = bitmapReference?.get()?.width ?: 0
            val bitmapHeight = bitmapReference?.get()?.height ?: 0
            if (cropRect == null) {
                cropRect = Rect(0, 0, bitmapWidth, bitmapHeight)
            }
            // The rectangle's top edge is what updateDragOffset compares against the visible
            // height.
            val centerY = cropRect?.top ?: 0
            val cropParams = mCropImageView.layoutParams as FrameLayout.LayoutParams
            cropParams.width = bitmapWidth
            cropParams.height = bitmapHeight
            mCropImageView.layoutParams = cropParams
            mCropImageView.setImageData(bitmapReference!!.get(), cropRect, false, true)
            updateDragOffset(bitmapHeight, centerY)
            mCropImageView.dispatchCropBitmap(false)
        }
        observe(mViewModel.recognizeResult) {
            postOnMainLooper { handleResult(it) }
        }
    }

    /**
     * mRequestBitmap and the referenced bitmap can be the same object after onCropChanged; the
     * isRecycled check before each recycle keeps the second call from acting on a bitmap already
     * recycled by the first.
     */
    private fun recycleBitmaps() {
        if (mRequestBitmap?.isRecycled != true) {
            mRequestBitmap?.recycle()
        }
        if (bitmapReference?.get()?.isRecycled != true) {
            bitmapReference?.get()?.recycle()
        }
        bitmapReference?.clear()
    }

    private fun removeResultViews() {
        if (resultContainer != null && resultContainer?.childCount!! > 0) {
            resultContainer?.removeAllViews()
        }
    }

    private var loadingContainer: LinearLayout? = null

    private var scrollIndicator: View? = null

    /**
     * Keeps the loading layout and the blank page illustration in step with panel dragging. With
     * p1 at 1, progress is 0, so translationY is 0, the illustration is at its start size and the
     * percent is 0.18; as p1 moves away from 1, translation scales with blankTopMargin, size moves
     * along the start-to-end difference and percent changes by 0.27 per unit.
     */
    private fun setupBehaviorCallback(behavior: COUIBottomSheetBehavior<*>?) {
        val panelHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(this, null)
        behavior?.setBottomSheetCallback(object :
            COUIBottomSheetBehavior.COUIBottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, p1: Float) {
                val height = loadingContainer?.measuredHeight ?: 0
                // Example: panelHeight 2000, loading height 400 and topMargin 800 give (2000 - 400
                // - 800) / 2 = 400, so p1 of 0.5 moves the loading layout by 400 × -0.5 = -200
                // pixels.
                val blankTopMargin = (panelHeight - height - topMargin) / 2f
                val offsetY = blankTopMargin * (p1 - 1)
                Logger.info(
                    TAG,
                    "mLoadingContainer p1: $p1 panelHeight:$panelHeight offsetY:$offsetY top： $topMargin"
                )
                loadingContainer?.translationY = offsetY
                val progress = p1 - 1
                val imageWidth = startWidth + (endWidth - startWidth) * progress
                val imageHeight = startHeight + (endHeight - startHeight) * progress
                val percent = 0.18f + progress * (0.45f - 0.18f)
                blankPage?.setImageSize(imageWidth.toInt(), imageHeight.toInt(), percent)
            }
        })
    }

    /**
     * Needs a non-empty supplier list with a show-info entry at each index, which handleResult
     * checks before calling. The first supplier is marked selected and its list shown; tapping
     * another tab swaps the grid content and reports a tab selection.
     */
    private fun showShoppingResult(shoppingBean: ShoppingResult?) {
        shoppingBean ?: return
        Logger.info(TAG, "shoppingBean:${Gson().toJson(shoppingBean)}")
        shoppingResult = shoppingBean
        val supplierDataList = shoppingBean.mSupplierDataList ?: return
        supplierShowInfoList.clear()
        shoppingResult?.mSupplierShowInfoList?.forEach {
            supplierShowInfoList.add(it)
        }
        supplierDataList[0].mSelected = true
        // The listener's index is the tab's adapter position and indexes both parallel lists.
        supplierRecycler?.adapter = createSupplierAdapter(this) { index ->
            updateObjectAdapter(supplierShowInfoList[index], supplierDataList[index].mCompanyNameResId)
            updateCollectionData(supplierDataList[index].mCompanyNameResId, true)
        }
        updateObjectAdapter(supplierShowInfoList[0], supplierDataList[0].mCompanyNameResId)
        objectRecycler?.visibility = View.VISIBLE
        // Once laid out, fade in the panel and scroll the list by one pixel.
        objectRecycler?.rootView?.let { rootView ->
            val viewTreeObserver = rootView.viewTreeObserver
            // The listener removes itself on its first callback, so the fade and scroll run once
            // per shopping result.
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    objectRecycler?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    coordinatorLayout?.let {
                        val fadeAnimator: Animator = AnimatorUtil.fade(it, 0f, 1f, 250L)
                        fadeAnimator.start()
                    }
                    objectRecycler?.smoothScrollBy(0, 1)
                }
            })
        }
    }

    /**
     * Lifts the image when the crop rectangle's top falls too low. Outside split screen with no
     * navigation bar, peekHeight replaces the top inset; otherwise it is taken off the content
     * height. Example: bitmapHeight 2400 and peekHeight 800 in the first case give a limit of 2400
     * - 800 = 1600; with bottomOffset 100 and centerY 1700, 1500 <= 1700 holds, and dragOffset is
     * |1700 - 1600 + 100 + 0| = 200, animated upward over 300 ms.
     */
    private fun updateDragOffset(bitmapHeight: Int, centerY: Int) {
        val windowInsets = ViewCompat.getRootWindowInsets(mRootView)
        val bottomInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val topInsets = ViewCompat.getRootWindowInsets(mRootView)?.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBarHeight = bottomInsets?.bottom ?: 0
        var statusBarHeight = topInsets?.top ?: 0
        var contentHeight = bitmapHeight
        if (!CommonUtils.isInSplitScreenOrPocket() &&
            !ScreenUtil.isNavigationBarShown(SylaBexApplication.context)
        ) {
            statusBarHeight = peekHeight
        } else {
            contentHeight -= peekHeight
        }
        val bitmapHeightOffset = contentHeight - statusBarHeight

        if (bitmapHeightOffset - bottomOffset <= centerY) {

            // In split screen with a soft navigation bar but a zero reported inset, the bar height
            // is read from ScreenUtil instead.
            val navigationBarOffset =
                if (CommonUtils.isInSplitScreenOrPocket() && isSoftNavigationBarShow && navigationBarHeight == 0) {
                    ScreenUtil.getNavigationBarHeight()
                } else {
                    navigationBarHeight
                }
            dragOffset = abs(centerY - bitmapHeightOffset + bottomOffset + navigationBarOffset)
            mDragImageLayout.setOffsetVertical(dragOffset)
            val translate =
                AnimatorUtil.translate(
                    mDragImageLayout,
                    AnimatorUtil.AnimatorParams(0f, -dragOffset.toFloat(), 300L, false, false)
                )
            translate.start()
        }
    }

    /**
     * A missing or recycled bitmap shows the no-result page instead of sending a request.
     */
    private fun showCommonResult(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) {
            Logger.warn(TAG, "show common, bitmap is null or recycled")
            showBlankWithCode(STATUS_NO_RESULT)
            return
        }

        mViewModel.requestData(bitmap, COMMON_TYPE, scenePackage, sceneName)
    }

    /**
     * Uses mRequestBitmap, not a caller's bitmap, and does nothing when the activity is closing or
     * no usable crop exists.
     */
    private fun requestProducts() {
        if (isFinishing || isDestroyed) {
            Logger.info(TAG, "activity is finish, before shopping!")
            return
        }
        if (mRequestBitmap == null || mRequestBitmap?.isRecycled == true) {
            Logger.warn(TAG, "mRequestBitmap is null")
            return
        }

        mRequestBitmap?.let { mViewModel.requestData(it, PRODUCTS_TYPE, scenePackage, sceneName) }
    }

    private var dragOffset = 0

    private var topMargin = 0

    /**
     * Chooses the request for a new crop. With the -2 sentinel it checks the network on the
     * calling thread, resets the views on the UI thread and sends an untyped request. Otherwise
     * the network check, reset and routing all run on the UI thread: a non-negative type goes
     * through buildClassifyResult and routeRecognition, and other negative types send a common
     * request. No connection shows the network blank page.
     */
    private fun requestRecognition(bitmap: Bitmap?) {
        bitmap ?: return
        Logger.info(TAG, "requestData start")
        // Re-arms the default-shown report for this recognition's first supplier result.
        mDefaultShoppingBuried = true
        if (classifyType != NET_STATE_GET_POINT_FAILED) {
            Logger.info(TAG, "det object")
            this@RecognizeImageActivity.runOnUiThread {
                if (!ColorNetworkUtil.instance.isNetworkConnected) {
                    showBlankWithCode(NETWORK_NONE)
                    Logger.info(TAG, "network is not connected,return!")
                    return@runOnUiThread
                }
                resetResultViews()

                if (classifyType >= 0) {
                    val classifyResult = buildClassifyResult(classifyType)
                    routeRecognition(bitmap, classifyResult)
                } else {
                    showCommonResult(bitmap)
                }
            }
        } else {
            if (!ColorNetworkUtil.instance.isNetworkConnected) {
                showBlankWithCode(NETWORK_NONE)
                Logger.info(TAG, "network is not connected,return!")
                return
            }
            this@RecognizeImageActivity.runOnUiThread {
                resetResultViews()
            }
            mViewModel.requestData(bitmap, null, scenePackage, sceneName)
        }
    }

    /**
     * Clears the previous outcome before a request: object cards, grid items and the blank page go
     * away, the grid stays laid out but invisible, and the loading layout appears.
     */
    private fun resetResultViews() {
        setLoadingDelayed(false)
        removeResultViews()
        recognizeAdapter?.clearItems()
        objectRecycler?.visibility = View.INVISIBLE
        blankPage?.visibility = View.GONE
        showLoadingContainer()
    }

    private fun hideLoadingContainer() {
        loadingContainer?.visibility = View.GONE
    }


    /**
     * Supplier tab adapter that reads shoppingResult at bind time, so it follows whatever result
     * was stored last. A tap clears every selection flag, selects the tapped supplier, rebinds all
     * tabs and then calls the listener with the position.
     */
    private fun createSupplierAdapter(
        context: Context,
        listener: ((index: Int) -> Unit)?
    ): RecyclerView.Adapter<ObjectViewHolder> {
        return object : RecyclerView.Adapter<ObjectViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectViewHolder {
                val itemView = LayoutInflater.from(context).inflate(R.layout.supplier_tab_item, parent, false)
                return ObjectViewHolder(itemView)
            }

            override fun getItemCount(): Int = shoppingResult?.mSupplierDataList?.size ?: 0

            override fun onBindViewHolder(holder: ObjectViewHolder, position: Int) {
                val supplierDataList = shoppingResult?.mSupplierDataList ?: return
                val group = supplierDataList[position]
                holder.textView.setText(group.mCompanyNameResId)
                holder.textView.isSelected = group.mSelected
                holder.itemView.setOnClickListener {
                    supplierDataList.forEach { it.mSelected = false }
                    group.mSelected = true
                    notifyDataSetChanged()
                    listener?.invoke(position)
                }
            }
        }
    }

    /**
     * Replaces the grid's items with one supplier's list; the second argument receives the
     * supplier's company name resource id and goes to setSelectedPosition.
     */
    private fun updateObjectAdapter(objectList: List<HashMap<String, Any?>>, index: Int) {
        recognizeAdapter?.apply {
            setSelectedPosition(index)
            setItems(objectList)
            notifyDataSetChanged()
        }

    }

    /**
     * Acts only when no navigation bar is shown; the colour depends on whether the bar is hidden,
     * and it is reapplied on configuration changes.
     */
    private fun updateNavigationBarColor() {
        if (!ScreenUtil.isNavigationBarShown(applicationContext)) {
            if (CommonUtils.isNavigationBarHidden()) {
                window.navigationBarColor = ContextCompat.getColor(this, R.color.coui_color_background_with_card)
            } else {
                window.navigationBarColor = ContextCompat.getColor(this, R.color.coui_round_background_color)
            }
        }
    }

    /**
     * Builds the panel only on the first call; later calls just rewire outside touches and show it
     * again. The panel skips the collapsed state, ignores outside taps and bottom gesture insets,
     * uses peekHeight and panelMaxHeight, and has a transparent outside area. Dismissal starts the
     * crop view's leaving animation, and that animation's end finishes the activity, so closing
     * the panel closes the screen.
     */
    private fun initBottomSheetDialog() {
        if (bottomSheetDialog == null) {
            Logger.info(TAG, "initBottomSheetDialog ---")
            val dialog = COUIBottomSheetDialog(this, R.style.DirectUICOUIBottomSheetDialog)
            val bottomSheetBehavior = dialog.behavior as? COUIBottomSheetBehavior<*>
            bottomSheetBehavior?.setPanelSkipCollapsed(true)
            dialog.setCanceledOnTouchOutside(false)
            setFinishOnTouchOutside(false)

            //要每次调用构建views后，show之前remove,防止创建多余的view。
            (dialog.contentView as? ViewGroup)?.run {
                if (childCount > 0) {
                    removeAllViews()
                }
            }
            dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.coui_recognize_image_view, null))
            // Result views are bound from this freshly inflated content, so the fields they fill
            // stay null until here.
            bindResultViews(dialog.contentView)
            setupBehaviorCallback(dialog.behavior as? COUIBottomSheetBehavior<*>)
            blankPage?.setOnRefreshListener(this)
            supplierRecycler?.isNestedScrollingEnabled = false
            productAdapter = ProductAdapter(this)

            supplierRecycler?.layoutManager = COUILinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            dialog.setFirstShowCollapsed(false)
            dialog.setSkipCollapsed(false)
            dialog.setPeekHeight(peekHeight)
            dialog.setHeight(panelMaxHeight)
            dialog.behavior.isGestureInsetBottomIgnored = true

            //remove dim color when showing
            val outmostLayout = dialog.findViewById<View>(R.id.touch_outside)
            outmostLayout?.setBackgroundColor(Color.TRANSPARENT)

            val leavingAnimator = mCropImageView.leavingAnimation
            // The listener removes itself before finishing, so it acts once.
            leavingAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mCropImageView.leavingAnimation.removeListener(this)
                    this@RecognizeImageActivity.finish()
                }
            })

            // Play the crop view's leaving animation when the panel is dismissed.
            dialog.setOnDismissListener {
                mCropImageView.leavingAnimation?.start()
            }

            // Shrink the coordinator's horizontal padding by one pixel.
            dialog.contentView.post {
                val coordinator =
                    bottomSheetDialog?.findViewById<CoordinatorLayout>(com.dalvario.R.id.coordinator)
                coordinator?.setPaddingRelative(
                    coordinator.paddingStart - 1, coordinator.paddingTop,
                    coordinator.paddingEnd - 1, coordinator.paddingBottom
                )
            }

            dialog.setOnShowListener {
                val dragImageLayout = dialog.findViewById<AppCompatImageView>(R.id.drag_image)
                dragImageLayout?.visibility = View.VISIBLE
            }

            bottomSheetDialog = dialog
            SylaBexDialogManager.setDialogType(dialog)
        }
        setupOutsideTouch()
        showBottomSheet()
    }


    private fun setupOutsideTouch() {
        bottomSheetDialog?.apply {
            setOutSideViewTouchListener { _, event ->
                // Consume outside touches while the panel is not collapsed; otherwise hand them to the crop view.
                if (this.behavior.state != BottomSheetBehavior.STATE_COLLAPSED
                    && this.contentView.height > this.peekHeight
                ) {
                    return@setOutSideViewTouchListener true
                }
                // Passes the touch to the crop view's parent and returns its result; without a
                // ViewGroup parent the touch is left unhandled.
                val parent = mCropImageView.parent
                return@setOutSideViewTouchListener if (parent != null && parent is ViewGroup) {
                    parent.dispatchTouchEvent(event)
                } else {
                    false
                }
            }
        }
    }


    /**
     * Skips showing on a finishing or destroyed activity and avoids showing a panel that is
     * already visible.
     */
    private fun showBottomSheet() {
        if (!isFinishing && !isDestroyed) {
            val dialog = bottomSheetDialog
            if (dialog != null && !dialog.isShowing) {
                dialog.showSafely(this)
                val attributes = dialog.window?.attributes
                Logger.info(TAG,
                    "mBottomSheetDialog?.window?.attributes?.type:${attributes?.type}")
            }
        }
    }

    /**
     * First setup of the crop view, before object data arrives: sizes it to the bitmap and gives
     * it the current cropRect, which is null unless restored from saved state, then shows the
     * loading layout.
     */
    private fun applyBitmapToCrop() {
        val cropParams = mCropImageView.layoutParams as FrameLayout.LayoutParams
        val bitmapWidth = bitmapReference?.get()?.width ?: 0
        val bitmapHeight = bitmapReference?.get()?.height ?: 0
        Logger.info(TAG, "bitmapWidth = $bitmapWidth,bitmapHeight = $bitmapHeight")
        cropParams.width = bitmapWidth
        cropParams.height = bitmapHeight
        mCropImageView.layoutParams = cropParams
        mCropImageView.setIsFirstShopping(true)
        mCropImageView.setImageData(bitmapReference?.get(), cropRect, false, false)
        showLoadingContainer()
    }

    /**
     * The event bus, key receiver and split-screen observer registered here are released in
     * onDestroy. bindViews must precede handleIntent. On split-screen changes the observer
     * refreshes the split flag and rebinds the supplier tabs on the main dispatcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.registerEventBus(this)
        keyReceiver.register(this)
        setSystemUiFlags()
        updateNavigationBarColor()
        bindViews()
        handleIntent()
        SplitScreenStateObserver {
            isSplitScreen: Boolean ->
            mScreenWindows = CommonUtils.isInSplitScreenOrPocket()
            Logger.info(TAG, "mSplitScreenStateObserver isSplitScreen: $isSplitScreen")
            CoroutineScope(Dispatchers.Main).launch {
                supplierRecycler?.adapter?.notifyDataSetChanged()
            }
        }.also { splitScreenObserver = it  }.let {
            OplusSplitScreenManager.getInstance().registerSplitScreenObserver(splitScreenObserver)
        }
    }

    private var splitScreenObserver: SplitScreenStateObserver? = null


    /**
     * Can be called from background code because all view work is posted to the UI thread; it
     * hides loading, clears cards and shows the blank page with the given status code.
     */
    private fun showBlankWithCode(code: Int) {
        this@RecognizeImageActivity.runOnUiThread {
            setLoadingDelayed(false)
            hideLoadingContainer()
            removeResultViews()
            blankPage?.visibility = View.VISIBLE
            blankPage?.showStatus(code, R.string.coui_recognize_no_result)
        }
    }

    /**
     * Posts through the main-looper executor; the loading layout is hidden only when the flag is
     * true.
     */
    private fun setLoadingDelayed(isHideLoading: Boolean) {
        postOnMainLooper {
            if (isHideLoading) {
                hideLoadingContainer()
            }
        }
    }

    private fun showLoadingContainer() {
        if (loadingContainer?.visibility == View.VISIBLE) {
            return
        }
        loadingContainer?.visibility = View.VISIBLE
    }

    /**
     * Chooses the image source. The search-commodity entrance decodes the byte array extra.
     * Otherwise the screenshot held by the dialog manager's view model is used; after a
     * configuration change, or when it is invalid, that screenshot is recycled and, after a 700 ms
     * delay on a background dispatcher, a new capture replaces it and clears the configuration
     * flag before being cropped and shown on the main thread.
     */
    private fun handleIntent() {
        isSearchCommodity = intent.hasExtra(EXTRA_ENTRANCE_FUNCTION) && intent.getStringExtra(EXTRA_ENTRANCE_FUNCTION) == SEARCH_COMMODITY
        if (isSearchCommodity) {
            scenePackage = getStringExtraSafe(intent, SCENE_PACKAGE)
            sceneName = getStringExtraSafe(intent, SCENE)
            val bitmapArray = intent.extras?.getByteArray(TO_RECOGNIZE_BITMAP_ARRAY)
            // A WeakReference holds the decoded bitmap. If the extra is missing, nothing is decoded,
            // the reference holds null, and showBitmap then finishes the activity.
            bitmapReference = WeakReference(bitmapArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
            showBitmap(bitmapReference)
        } else {
            val screentShot = SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mScreentShot
            if (SylaBexDialogManager.configurationChange || isBitmapInvalid(screentShot)) {
                SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mScreentShot?.recycle()
                CoroutineScope(Dispatchers.Default).launch {
                    delay(700)
                    try {
                        // Failures while capturing or cropping are only logged, and nothing is
                        // shown.
                        val packageName = ScreenShotCache.capture()
                        SylaBexDialogManager.getSylaBexInstance()?.mViewModel?.mDirectIntentData?.mScreentShot = packageName
                        SylaBexDialogManager.configurationChange = false
                        bitmapReference = WeakReference(cropBitmapToContent(packageName))
                        withContext(Dispatchers.Main) {
                            showBitmap(bitmapReference)
                        }
                    } catch (t: Throwable) {
                        Logger.info(TAG, "handleIntent getCropBitmap failed ${t.message}")
                    }
                }
            } else {
                bitmapReference = WeakReference(cropBitmapToContent(screentShot))
                showBitmap(bitmapReference)
            }
        }
    }
    /**
     * Returns a new bitmap without the right navigation inset. In split screen it keeps only the
     * split rectangle, clamped to the bitmap. Example: a 1080 by 2400 bitmap with split rect (0,
     * 1200, 1080, 2400) and no right inset gives left 0, top 1200, width min(1080, 1080) = 1080
     * and height min(1200, 1200) = 1200. Null or recycled input is returned as is.
     */
    private fun cropBitmapToContent(bitmap: Bitmap?): Bitmap? {
        val windowInsets = ViewCompat.getRootWindowInsets(mRootView)
        val barInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val navigationRightInset = barInsets?.right ?: 0
        return when {
            CommonUtils.isInSplitScreenOrPocket() -> {
                if (bitmap != null && !bitmap.isRecycled) {
                    SplitAreaUtil.getSplitRect()?.let { splitRect ->
                        val left = max(splitRect.left, 0)
                        val top = max(splitRect.top, 0)
                        val area = min(splitRect.width(), bitmap.width - left)
                        val height = min(splitRect.height(), bitmap.height - top)
                        Bitmap.createBitmap(bitmap, left, top, area - navigationRightInset, height, null, false)
                    } ?: Bitmap.createBitmap(bitmap, 0, 0, bitmap.width - navigationRightInset, bitmap.height, null, false)
                } else {
                    bitmap
                }
            }

            bitmap != null && !bitmap.isRecycled -> {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width - navigationRightInset, bitmap.height, null, false)
            }

            else -> bitmap
        }
    }

    /**
     * Invalid means null, recycled, or both width and height zero; a 0 by 0 bitmap is invalid.
     */
    private fun isBitmapInvalid(bitmap: Bitmap?) = bitmap == null || (bitmap.width == 0 && bitmap.height == 0) || bitmap.isRecycled

    /**
     * With the panel showing, back dismisses it, which starts the leaving animation that finishes
     * the activity.
     */
    override fun onBackPressed() {
        val dialog = bottomSheetDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismissSafely()
            return
        }
        super.onBackPressed()
    }

    /**
     * The flag makes the next non-search handleIntent recapture the screenshot instead of reusing
     * the held one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SylaBexDialogManager.configurationChange = true
        updateNavigationBarColor()
    }


    /**
     * Event bus subscriber registered in onCreate; any close event finishes the activity and
     * removes its task.
     */
    @Subscribe
    fun onActivityFinishedEvent(closeActivityEvent: CloseActivityEvent) {
        this.finishAndRemoveTask()
    }

    /**
     * Receivers and observers are released and the panel dismissed before the bitmaps are
     * recycled.
     */
    override fun onDestroy() {
        CommonUtils.unregisterEventBus(this)
        keyReceiver.unregister()
        dismissDialog()
        recycleBitmaps()
        productAdapter?.release()
        OplusSplitScreenManager.getInstance().unregisterSplitScreenObserver(splitScreenObserver)
        super.onDestroy()
    }

    private fun dismissDialog() {
        val dialog = bottomSheetDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismissSafely()
        }
    }

    /**
     * A retry from the blank page reruns recognition on the last crop; nothing happens if there is
     * none.
     */
    override fun onRefresh() {
        if (mRequestBitmap == null || mRequestBitmap?.isRecycled == true) {
            Logger.info(TAG, "mRequestBitmap is null or isRecycled")
            return
        }
        requestRecognition(mRequestBitmap)
    }

    /**
     * Turns off the window transition so no system animation plays on exit.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, 0)
    }

    /**
     * Finishes with [resultCode]; with [animate] the crop frame fades out first, and the end of
     * its leaving animation finishes the activity.
     */
    fun finishWithResult(resultCode: Int, animate: Boolean) {
        // The result is set before either path, so it is delivered whether finishing is immediate
        // or animated.
        setResult(resultCode)
        if (animate) mCropImageView.leavingAnimation?.start() else finish()
    }


    /**
     * Each crop change becomes the new request input and the new weakly held image, then starts
     * recognition unless the bitmap is unusable or the activity is closing. isReset decides the
     * display_way value reported later.
     */
    override fun onCropChanged(cropBitmap: Bitmap, cropRect: Rect, isReset: Boolean) {
        mISClickImageCard = !isReset
        this.cropRect = cropRect
        mRequestBitmap = cropBitmap
        bitmapReference = WeakReference(mRequestBitmap)
        selectedIndex = -1
        if (isBitmapInvalid(mRequestBitmap) || isDestroyed || isFinishing) {
            Logger.warn(TAG, "onCropChanged,mRequestBitmap is null or activity finish or destroy")
            return
        }
        requestRecognition(mRequestBitmap)
    }

    /**
     * Three columns when the navigation bar is hidden or on tablets, two otherwise; section header
     * items span the full row.
     */
    private fun setupRecycler() {
        val isDividerShow = !ScreenUtil.isNavigationBarShown(SylaBexApplication.context) ||
            ScreenUtil.isTabletDevice(SylaBexApplication.context)

        val gridLayoutManager = if (isDividerShow) GridLayoutManager(this, COLUMN_COUNT_THREE) else GridLayoutManager(this, COLUMN_COUNT_TWO)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val isSectionHeader = objectRecycler?.adapter?.getItemViewType(position) == TYPE_SECTION_HEADER
                return if (isSectionHeader) gridLayoutManager.spanCount else 1
            }
        }
        objectRecycler?.layoutManager = gridLayoutManager
        objectRecycler?.addItemDecoration(GridSpacingDecoration(resources))
        recognizeAdapter = ObjectAdapter(this).also { objectRecycler?.adapter = it }
        // The scroll indicator fades in when dragging starts, and fades out and is hidden once
        // scrolling stops.
        objectRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val animator = AnimatorUtil.fade(scrollIndicator, 1f, 0f)
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                scrollIndicator?.visibility = View.GONE
                            }
                        })
                        animator.start()
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollIndicator?.visibility = View.VISIBLE
                        AnimatorUtil.fade(scrollIndicator, 0f,1f)
                            .start()
                    }
                }
            }
        })
    }

    /**
     * Runs once per inflated panel content; it also sets the blank page illustration to its end
     * size and installs the grid and the one-shot layout listener.
     */
    private fun bindResultViews(root: View) {
        coordinatorLayout = root.findViewById(R.id.coordinator)
        resultContainer = root.findViewById(R.id.result_container)
        supplierRecycler = root.findViewById(R.id.supplier_info_recycler)
        titleView = root.findViewById(R.id.title)
        loadingContainer = root.findViewById(R.id.loading_layout)
        blankPage = root.findViewById(R.id.blank_page)
        scrollIndicator = root.findViewById(R.id.scroll_indicator)
        objectRecycler = root.findViewById(R.id.object_recycler)
        blankPage?.setImageSize(endWidth.toInt(), endHeight.toInt(), 0.45f)
        setupRecycler()
        setupLayoutListener()
    }

    private var objectRecycler: RecyclerView? = null

    /**
     * Runs once after first layout: topMargin becomes half the space left under panelMaxHeight,
     * e.g. (2000 - 400) / 2 = 800 for a 400-pixel loading layout, and onSlide reuses that value.
     */
    private fun setupLayoutListener() {
        loadingContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                loadingContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                //获取高度
                val height = loadingContainer?.measuredHeight ?: 0
                //获取布局参数
                val blankPageParams = loadingContainer?.layoutParams as FrameLayout.LayoutParams
                topMargin = ((panelMaxHeight - height) / 2f).toInt()
                //通过移动loadingLayout 在粗略范围内使blankPage居中
                blankPageParams.topMargin = topMargin
                loadingContainer?.layoutParams = blankPageParams
            }
        })
    }

    private var titleView: TextView? = null

    /**
     * The crop rectangle is written into the activity's intent rather than the bundle, and
     * onRestoreInstanceState reads it back from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        intent.putExtra(EXTRA_BITMAP_RECT, cropRect)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val cropRect: Rect? = intent.getParcelableExtraSafe(EXTRA_BITMAP_RECT)
        this.cropRect = cropRect
    }

    inner class ObjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tab_title)
    }

    /**
     * Builds one analytics event: encyclopedia_display is "0" when hasNoResult; supplier codes
     * come from fillShoppingParams; display_way follows mISClickImageCard; with no supplier and no
     * result, recognize_image is "0". Example: the first report for a known supplier with the
     * default flag set carries that supplier's recognize_image code, display_way "1" and
     * encyclopedia_display "1".
     */
    fun updateCollectionData(companyNameResId: Int?, isSelectedTab: Boolean) {
        val isClickImageCard = mISClickImageCard
        val defaultShoppingBuried: Boolean = mDefaultShoppingBuried

        Logger.info(TAG, "updateCollectionData companyNameResId:" + companyNameResId + " isSelectedTab:" + isSelectedTab + " mISClickImageCard：" +
                isClickImageCard + " mDefaultShoppingBuried:" + defaultShoppingBuried)

        val params: HashMap<String, String> = HashMap<String, String>()
        params["encyclopedia_display"] = if (hasNoResult) {
            "0"
        } else {
            "1"
        }
        if (companyNameResId != null) {
            fillShoppingParams(companyNameResId, isSelectedTab, params)
        }
        if (mISClickImageCard) {
            params["display_way"] = "1"
        } else {
            params["display_way"] = "2"
        }
        if (companyNameResId == null && hasNoResult) {
            params["recognize_image"] = "0"
        }

        UserDataCollectionUtil.reportPictureEvent(params)
    }

    /**
     * While mDefaultShoppingBuried is set, each of the three known supplier ids writes its own
     * recognize_image code; afterwards a tab selection or a jump writes that supplier's
     * recognize_image_click label. Any other id writes the encyclopedia click label. Every call
     * clears the default flag.
     */
    private fun fillShoppingParams(companyNameResId: Int, isSelectedTab: Boolean, params: HashMap<String, String>) {
        when (companyNameResId) {
            ShoppingResult.PINGDUODUO_RES_ID -> {
                if (mDefaultShoppingBuried) {
                    params["recognize_image"] = "1"
                } else if (isSelectedTab) {
                    params["recognize_image_click"] = "Shopping_PDD"
                } else {
                    params["recognize_image_click"] = "Shopping_PDD_jump"
                }
            }
            ShoppingResult.JINGDONG_RES_ID -> {
                if (mDefaultShoppingBuried) {
                    params["recognize_image"] = "3"
                } else if (isSelectedTab) {
                    params["recognize_image_click"] = "Shopping_JD"
                } else {
                    params["recognize_image_click"] = "Shopping_JD_jump"
                }
            }
            ShoppingResult.TAOBAO_RES_ID -> {
                if (mDefaultShoppingBuried) {
                    params["recognize_image"] = "2"
                } else if (isSelectedTab) {
                    params["recognize_image_click"] = "Shopping_TB"
                } else {
                    params["recognize_image_click"] = "Shopping_TB_jump"
                }
            }
            else -> {
                params["recognize_image_click"] = "Encyclopedia_click"
            }
        }
        mDefaultShoppingBuried = false
    }

    /**
     * Start size of the blank page illustration interpolation in onSlide.
     */
    private val startWidth = ResourceUtil.getDimension(R.dimen.image_indicator_width)
    private val startHeight = ResourceUtil.getDimension(R.dimen.image_indicator_height)

    /**
     * Handles each recognition result. Null results, or results with neither scanner data nor
     * usable shopping data, show the no-result page. Scanner data is parsed into object cards only
     * outside the search-commodity entrance; then either the shopping panel is shown with the
     * first supplier reported, or, with no shopping data, the blank page appears if cards were
     * empty or the entrance is search-commodity.
     */
    private fun handleResult(result: BaikeAndShoppingData?) {
        // Cleared first so a previous recognition's empty outcome does not carry into this report.
        hasNoResult = false
        if (isFinishing || isDestroyed) {
            updateCollectionData(null, false)
            Logger.info(TAG, "handleResult activity is finish")
            return
        }

        val shoppingResult = result?.shoppingResult
        val supplierData = shoppingResult?.mSupplierDataList
        val supplierShowInfo = shoppingResult?.mSupplierShowInfoList
        // Shopping data counts as empty if the result, its supplier list or its show-info list is
        // missing or empty.
        val isEmpty = shoppingResult == null || supplierData.isNullOrEmpty() || supplierShowInfo.isNullOrEmpty()

        if (result == null || (result.scannerResult == null && isEmpty)) {
            updateCollectionData(null, false)
            showBlankWithCode(STATUS_NO_RESULT)
            return
        }

        val scannerResult = result.scannerResult
        if (!isSearchCommodity && scannerResult != null) {
            val objectClassifyResult = scannerResult.mData
            if (objectClassifyResult != null) {
                val intention = objectClassifyResult.data?.result
                val company = objectClassifyResult.company
                val objectResult = objectClassifyResult.data?.baiduScanResult
                Logger.info(TAG, "intention = $intention ,company = $company , objectResult = $objectResult")
                val parseJson = ObjectDataRepository.instance.parse(company, objectResult)
                val dataResult = ObjectDataRepository.instance.buildResult(this, parseJson)
                if (dataResult != null && dataResult.items?.isNotEmpty() == true) {
                    hasNoResult = false
                    showObjectResult(dataResult)
                } else {
                    hasNoResult = true
                    removeResultViews()
                }
            }
        }

        if (isEmpty) {
            updateCollectionData(null, false)
            setLoadingDelayed(true)
            if (hasNoResult || isSearchCommodity) {
                showBlankWithCode(STATUS_NO_RESULT)
            }
        } else {
            setLoadingDelayed(true)
            hideBlankPage()
            showShoppingResult(result.shoppingResult)
            val supplierDataList = result.shoppingResult?.mSupplierDataList
            if (!supplierDataList.isNullOrEmpty()) {
                updateCollectionData(supplierDataList[0].mCompanyNameResId, true)
                return
            }
            updateCollectionData(null, false)
        }
    }

    private fun hideBlankPage() {
        if (blankPage?.visibility == View.VISIBLE) {
            blankPage?.visibility = View.GONE
        }
    }

    /**
     * get recognize intension
     */
    private fun routeRecognition(bitmap: Bitmap?, classifyResult: ScannerResult<ObjectClassifyResult>?) {
        // A missing classification shows the no-result page. A COMMON intention sends a common
        // request with the given bitmap; every other intention, including CODE and OCR, goes to
        // requestProducts, which uses mRequestBitmap. A missing inner result requests nothing.
        if (classifyResult == null) {
            showBlankWithCode(STATUS_NO_RESULT)
            return
        }
        val objectClassifyResult = classifyResult.mData?.data?.result
        if (objectClassifyResult != null) {
            if (COMMON_TYPE == objectClassifyResult.intention) {
                showCommonResult(bitmap)
            } else {
                requestProducts()
            }
        }
    }

    /**
     * Builds a local classification result without a network call, holding only the current
     * network state and an intention: 0 gives CODE, 1 gives OCR, 2 gives PRODUCTS and anything
     * else gives COMMON.
     */
    private fun buildClassifyResult(type: Int): ScannerResult<ObjectClassifyResult> {
        val classifyResult = ScannerResult<ObjectClassifyResult>()
        classifyResult.mNetState = ColorNetworkUtil.instance.netState
        val classInfo = ObjectClassifyResult.ClassInfo()
        val result = ObjectClassifyResult.ClassifyResult(classInfo)
        val objectClassifyResult = ObjectClassifyResult(data = result)
        when (type) {
            0 -> {
                classInfo.intention = QR_TYPE
            }

            1 -> {
                classInfo.intention = OCR_TYPE
            }

            2 -> {
                classInfo.intention = PRODUCTS_TYPE
            }

            else -> {
                classInfo.intention = COMMON_TYPE
            }
        }
        classifyResult.mData = objectClassifyResult
        return classifyResult
    }

    /**
     * Rendering is delegated to the product adapter, which fills resultContainer with the parsed
     * items and the log id.
     */
    private fun showObjectResult(objectClassifyResult: ObjectDataRepository.RecognizeResult) {
        Logger.info(TAG, "objectClassifyResult:${objectClassifyResult}")
        productAdapter?.render(resultContainer, objectClassifyResult.items, objectClassifyResult.logId)
    }

    /**
     * Adds the low-profile and fullscreen flags to the activity window; the panel's window is
     * changed only if the panel exists, which during the onCreate call it does not yet.
     */
    private fun setSystemUiFlags() {
        window?.let { window ->
            window.decorView.let { decorView ->
                decorView.systemUiVisibility = decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }

        bottomSheetDialog?.let { dialog ->
            val window = dialog.window
            window?.let {
                val decorView = it.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * Request types, extra keys and status codes shared by the request, display and reporting
     * paths.
     */
    companion object {
        private const val TAG = "RecognizeImageActivity"

        /**
         * The value is 3.
         */
        private const val COLUMN_COUNT_THREE = 3

        /**
         * The value is 2.
         */
        private const val COLUMN_COUNT_TWO = 2

        /**
         * Represents the net state is get point failed.
         */
        private const val NET_STATE_GET_POINT_FAILED = -2

        /**
         * Blank page status shown when the network is not connected.
         */
        private const val NETWORK_NONE = 3

        /**
         * Blank page status shown when nothing was recognized.
         */
        private const val STATUS_NO_RESULT = -1

        /**
         * Intention strings: routeRecognition compares against COMMON, and PRODUCTS and COMMON are
         * also sent to the view model as request types.
         */
        private const val QR_TYPE = "CODE"
        private const val OCR_TYPE = "OCR"
        private const val PRODUCTS_TYPE = "PRODUCTS"
        private const val COMMON_TYPE = "COMMON"


        /**
         * Represents the extra which is the entrance function.
         */
        private const val EXTRA_ENTRANCE_FUNCTION = "extra_entrance_function"

        /**
         * Represents the extra which is the crop bitmap rect.
         */
        private const val EXTRA_BITMAP_RECT = "extra_bitmap_rect"

        /**
         * Represents the search commodity bitmap array.
         */
        private const val TO_RECOGNIZE_BITMAP_ARRAY = "to_recognize_bitmap_array"

        /**
         * Represents the entrance is search commodity.
         */
        private const val SEARCH_COMMODITY = "search_commodity"

        /**
         * Represents the scene package.
         */
        private const val SCENE_PACKAGE = "scene_package"

        /**
         * Represents the scene.
         */
        private const val SCENE = "scene"

        /**
         * The value is 1.
         */
        private const val TYPE_SECTION_HEADER = 1


    }

}
