/*
 * Forwards calls from the rest of the app to whichever main dialog variant is active, and sends
 * commands to an external direct service. Each dialog-facing member checks
 * FeatureConfig.isOverUAndNoPad(false) again at call time. It then reads or writes the static
 * state, or the current instance, of SylaBexMainActivityAlert or SylaBexMainActivity. A separate
 * path turns a screenshot into a compressed JPEG byte array, cropped to the split area when
 * needed. That array is kept until releaseBitmapByteArray and handed to the scanner activity
 * together with an optional selected area. Collection, QR, key-down and close commands each build
 * an intent with the same action and target package, differ only in their extras, and start it as
 * a foreground service.
 */
package com.coloros.sylabex.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils as FeatureConfig
import com.coloros.sylabex.util.SplitAreaUtil
import com.coloros.sylabex.util.OcrUtil
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.garberex.appcompat.panel.COUIBottomSheetDialog

import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max
import kotlin.math.min

import app.util2.DelayExecutor
import app.util2.Logger

import melsatec.MibeRiaPanelManager as RecognizeTask
import com.coloros.sylabex.ui.miberia.forcollect.MibeRiaPanelManagerAlert as MibeRiaPanelManager
import app.music.ScreenShotCache

/**
 * Every call picks SylaBexMainActivityAlert when FeatureConfig.isOverUAndNoPad(false) holds and
 * SylaBexMainActivity otherwise, so both branches must be kept in step.
 */
object SylaBexDialogManager {

    private const val TAG = "SylaBexDialogManager"

    /**
     * Put under EXTRA_ENTRANCE_FUNCTION in the intent that jumpRecognizePicture sends to the
     * scanner activity.
     */
    const val EXTRA_FUNCTION_DIRECT_SCREEN_IMAGE = "direct_screen_image"

    /**
     * Read from the incoming intent in startCollectionInDirectService and forwarded to the service
     * only when it is true.
     */
    const val NOT_NEED_SHOW_ANIMATION = "not_need_show_animation"

    const val EXTRA_ENTRANCE_FUNCTION = "extra_entrance_function"

    const val EXTRA_FROM_PACKAGE = "extra_from_package"

    const val EXTRA_TOP_APP_NAME = "extra_top_app_name"

    /**
     * Same key string as EXTRA_ENTRANCE_FUNCTION, but here it is used to read the incoming intent
     * rather than to write the outgoing one.
     */
    private const val FUNCTION = "extra_entrance_function"

    private const val KEY_SELECT_AREA = "select_area"

    private const val KEY_RECOGNIZE_BITMAP_ARRAY = "to_recognize_bitmap_array"

    /**
     * Starting JPEG quality; setBitmapToByteArray lowers it by QUALITY_REDUCE_ONCE on each retry
     * while the output is too large.
     */
    private const val COMPRESS_QUALITY = 80

    /**
     * Used only as a divisor to log the final size in kilobytes.
     */
    private const val DEFAULT_KB = 1024

    private const val QUALITY_REDUCE_ONCE = 20

    // Largest accepted size in bytes of the compressed screenshot
    private const val BITMAP_MAX_SIZE = 734003.2F

    /**
     * Last encoded screenshot. It stays set until releaseBitmapByteArray, so jumpRecognizePicture
     * sends this stored image instead of taking a new one.
     */
    private var mBitmapByteArray: ByteArray? = null

    private const val NEED_DELAY = "need_delay"

    private const val OPEN_COLLECTION_KEY = "open_collection_key"

    private const val OPEN_COLLECTION_VALUE = "open_collection_value"

    private const val START_QR = "start_qr"

    private const val FOR_START_QR = "for_start_qr"

    private const val SET_ON_KEY_DOWN_COLLECTION = "set_on_key_down_collection"

    private const val SET_ON_KEY_DOWN_CODE = "set_on_key_down_code"

    private const val FOR_SET_ON_KEY_DOWN_COLLECTION = "for_set_on_key_down_collection"

    private const val CLOSE_COLLECTION = "close_collection"

    private const val FOR_CLOSE_COLLECTION = "for_close_collection"

    /**
     * Every service intent below pairs the DIRECT_SERVICE_INVOKE action with setPackage to this
     * package, so only that package can receive it.
     */
    private const val DIRECT_SERVICE_PACKAGE = "com.coloros.colordirectservice"

    private const val DIRECT_SERVICE_INVOKE = "com.coloros.sylabex.InvokeEntranceService"

    private const val SCANNER_PACK = "com.coloros.ocrscanner"

    private const val SCANNER_CAPTURE_ACTIVITY = "com.oplus.scanner.other.bridge.EmptyBridgeActivity"

    const val COLLECTION_FLOAT_SCAN_SUCCESS_NO_IMG_IN_SERVICE = "collectionNoImage"

    /**
     * Only stored and returned here; its setter accepts null, while setCollectionFlag does not.
     */
    private var isNeedShowImageFlag: String? = null

    private var collectionFlag: String? = null

    var permissionFlag = false

    private var isNeedFlag = true

    var singleFingerFlag = true

    /**
     * Backs collectionScanFlag; being atomic, its reads and writes are visible across threads.
     */
    private val collectionScanFinishFlag = AtomicBoolean(false)

    /**
     * The value is applied directly as the View visibility of the active variant's decor view; it
     * starts at -1 until it is first set.
     */
    var dialogStatus: Int = -1
        set(status) {
            field = status
            // The field changes at once, but the visibility change is posted, so the getter can
            // report a status before the view shows it. If no instance exists when the task runs,
            // only the field changes.
            DelayExecutor.post {
                val decoView: View? = if (FeatureConfig.isOverUAndNoPad(false)) {
                    SylaBexMainActivityAlert.getInstance()?.getWindow()?.getDecorView()
                } else {
                    SylaBexMainActivity.getInstance()?.getWindow()?.getDecorView()
                }
                decoView?.visibility = status
            }
        }

    var collectionScanFlag: Boolean
        get() = collectionScanFinishFlag.get()
        set(scanFinish) {
            collectionScanFinishFlag.set(scanFinish)
        }

    /**
     * Reads and writes the static field of whichever variant is active at call time, so a value
     * written under one mode is not seen once the mode check gives the other result.
     */
    var configurationChange: Boolean
        get() {
            if (FeatureConfig.isOverUAndNoPad(false)) {
                return SylaBexMainActivityAlert.mConfigurationChange
            } else {
                return SylaBexMainActivity.mConfigurationChange
            }
        }
        set(configurationChange) {
            if (FeatureConfig.isOverUAndNoPad(false)) {
                SylaBexMainActivityAlert.mConfigurationChange = configurationChange
            } else {
                SylaBexMainActivity.mConfigurationChange = configurationChange
            }
        }

    /**
     * Null when the active variant has no current instance.
     */
    val dataLoadingFinish: Boolean?
        get() {
            if (FeatureConfig.isOverUAndNoPad(false)) {
                return SylaBexMainActivityAlert.getInstance()?.mDataLoadingFinish
            } else {
                return SylaBexMainActivity.getInstance()?.mDataLoadingFinish
            }
        }

    fun getSylaBexInstance(): BaseDialog? {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            return SylaBexMainActivityAlert.getInstance()
        } else {
            return SylaBexMainActivity.getInstance()
        }
    }

    fun getCollectionFLag(): String? {
        return collectionFlag
    }

    fun setCollectionFlag(flag: String) {
        collectionFlag = flag
    }

    fun getImageFLag(): String? {
        return isNeedShowImageFlag
    }

    fun setIsNeedShowImageFlag(isNeedShowImageFlag: String?) {
        this.isNeedShowImageFlag = isNeedShowImageFlag
    }

    fun getIsNeedHide(): Boolean {
        return isNeedFlag
    }

    fun setIsNeedHide(isNeedFlag: Boolean) {
        this.isNeedFlag = isNeedFlag
    }

    fun setJumpPage(jumpPage: Boolean) {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.mJumpPage = jumpPage
        } else {
            SylaBexMainActivity.mJumpPage = jumpPage
        }
    }

    fun show(context: Context, intent: Intent) {
        // each trigger recognises its own screen: no OCR result of an earlier one is reused
        OcrUtil.reset()
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert(context, intent).show()
        } else {
            SylaBexMainActivity(context, intent).show()
        }
    }

    /**
     * Does nothing when no instance exists; in that case onFinishDone is never run.
     */
    fun finishActivity(needExit: Boolean, onFinishDone: () -> Unit = {}) {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.getInstance()?.finishActivity(needExit, onFinishDone)
        } else {
            SylaBexMainActivity.getInstance()?.finishActivity(needExit, onFinishDone)
        }
    }

    fun onCardClickToActivity(delayTime: Long = 10) {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.getInstance()?.onCardClickToActivity(delayTime)
        } else {
            SylaBexMainActivity.getInstance()?.onCardClickToActivity(delayTime)
        }
    }

    /**
     * Starts the scanner activity in a new task with the screenshot bytes and the optional area.
     * When picture recognition is unsupported it logs an error and returns early.
     */
    fun jumpRecognizePicture(context: Context, selectArea: Rect? = null) {
        if (!FeatureConfig.isPictureRecognitionSupported()) {
            Logger.error(TAG, "jumpRecognizePicture not support!")
            return
        }
        val intent: Intent = Intent()
        intent.setComponent(ComponentName(SCANNER_PACK, SCANNER_CAPTURE_ACTIVITY))
        intent.putExtra(EXTRA_ENTRANCE_FUNCTION, EXTRA_FUNCTION_DIRECT_SCREEN_IMAGE)
        intent.putExtra(EXTRA_FROM_PACKAGE, context.getPackageName())
        intent.putExtra(EXTRA_TOP_APP_NAME, context.getPackageName())
        val bundle = Bundle()
        // Encodes a screenshot only when nothing is stored yet; if the screenshot cache is also
        // empty, a null array goes into the bundle.
        if (null == mBitmapByteArray) {
            val bitmap = ScreenShotCache.getScreenShot()
            if (null != bitmap) {
                SylaBexDialogManager.setBitmapToByteArray(bitmap)
            }
        }
        bundle.putByteArray(KEY_RECOGNIZE_BITMAP_ARRAY, mBitmapByteArray)
        bundle.putParcelable(KEY_SELECT_AREA, selectArea)
        intent.putExtras(bundle)
        // Android requires this flag when an activity is started from a non-Activity context, such
        // as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Returns a new bitmap: cropped to the split rect in split-screen or pocket mode, and a
     * full-size copy otherwise. A null or recycled input comes back unchanged.
     */
    private fun createCropBitmap(bitmapOri: Bitmap?): Bitmap? {
        var bitmap: Bitmap? = bitmapOri
        if (FeatureConfig.isInSplitScreenOrPocket()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                val splitRect: Rect? = SplitAreaUtil.getSplitRect()
                if (null == splitRect) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false)
                } else {
                    // Example: for a 1080x2400 bitmap and a split rect with top 1200 and height
                    // 1300, startY is 1200 and the height becomes min(1300, 2400-1200) = 1200, so
                    // the crop stays inside the bitmap.
                    val startX: Int = max(splitRect.left, 0)
                    val startY: Int = max(splitRect.top, 0)
                    val calWidth: Int = splitRect.width()
                    val calHeight: Int = splitRect.height()
                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        startX,
                        startY,
                        min(calWidth, bitmap.getWidth() - startX),
                        min(calHeight, bitmap.getHeight() - startY),
                        null,
                        false
                    )
                }
            }
        } else if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false)
        }
        return bitmap
    }

    /**
     * Encodes a JPEG at quality 80, then, while the result is larger than BITMAP_MAX_SIZE, retries
     * at 60, 40 and 20. When the reduction reaches 80 the loop stops, so the stored data can still
     * exceed the limit.
     */
    fun setBitmapToByteArray(bitmapOri: Bitmap) {
        val bitmap: Bitmap? = createCropBitmap(bitmapOri)
        var copy: Bitmap? = null
        val baos = ByteArrayOutputStream()
        val compressQuality = COMPRESS_QUALITY
        // The RGB_565 copy is kept so that every retry re-encodes the same pixels. If the crop
        // gave null, nothing is written and data has zero length.
        bitmap?.copy(Bitmap.Config.RGB_565, true).also { copy = it }
            ?.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)
        var data: ByteArray = baos.toByteArray()
        var reducedQuality = 0
        while (data.size > BITMAP_MAX_SIZE) {
            reducedQuality += QUALITY_REDUCE_ONCE
            if (reducedQuality < compressQuality) {
                Logger.info(TAG, "bitmap ${data.size} large than ${BITMAP_MAX_SIZE}, reduce $reducedQuality")
                baos.reset()
                copy?.compress(Bitmap.CompressFormat.JPEG, compressQuality - reducedQuality, baos)
                data = baos.toByteArray()
            } else {
                break
            }
        }
        Logger.info(TAG, "bitmap size = ${data.size / DEFAULT_KB} kb")
        mBitmapByteArray = data
    }

    fun releaseBitmapByteArray() {
        mBitmapByteArray = null
    }

    /**
     * The alert branch hides the panel and ignores both arguments; the other branch builds a task
     * with a no-op callback and passes it the type.
     */
    fun recognizeDialog(type: Int, shouldPadding: Boolean) {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            MibeRiaPanelManager().hideDialog()
        } else {
            RecognizeTask(shouldPadding, null) {}.updateMusicType(type)
        }
    }

    fun startCollectionInDirectService(intent: Intent) {
        Logger.info(TAG, "startCollectionInDirectService")
        val serviceIntent: Intent = Intent(DIRECT_SERVICE_INVOKE)
        serviceIntent.putExtra(OPEN_COLLECTION_KEY, OPEN_COLLECTION_VALUE)
        // NEED_DELAY is added only when both the sidebar action and the full_screen_ocr function
        // match.
        if (intent.action == "com.coloros.sylabex.SidebarScenesFunction") {
            if (intent.getStringExtra(FUNCTION) == "full_screen_ocr") {
                serviceIntent.putExtra(NEED_DELAY, true)
            }
        }
        // Always set, and false when the incoming intent lacks it.
        serviceIntent.putExtra(
            "for_collection_is_need_press_anim",
            intent.getBooleanExtra("for_collection_is_need_press_anim", false)
        )
        if (intent.getBooleanExtra(NOT_NEED_SHOW_ANIMATION, false)) {
            serviceIntent.putExtra(NOT_NEED_SHOW_ANIMATION, true)
        }
        serviceIntent.putExtra("press_debugging_area", intent.getBooleanExtraSafe("press_debugging_area", false))
        serviceIntent.setPackage(DIRECT_SERVICE_PACKAGE)
        // Any failure to start the service is only logged, so callers carry on.
        try {
            SylaBexApplication.getInstance().startForegroundService(serviceIntent)
        } catch (th: Throwable) {
            Logger.error(TAG, "startCollectionInDirectService startForegroundService error: $th")
        }
    }

    /**
     * Always counts down the alert variant's latch, whatever the mode. The flag is set first, so a
     * thread released by the latch already reads true.
     */
    fun setCountDownLatch() {
        try {
            Logger.info(TAG, "collection scan success setCountDownLatch")
            collectionScanFlag = true
            SylaBexMainActivityAlert.getInstance()?.mCountDown?.countDown()
        } catch (ignored: Throwable) {
            // failures are deliberately swallowed
        }
    }

    /**
     * Unlike startCollectionInDirectService, this does not catch errors: exceptions from
     * startForegroundService reach the caller, as they do in the next two methods.
     */
    fun startQRIntent() {
        Logger.info(TAG, "startQRIntent")
        val qrIntent: Intent = Intent(DIRECT_SERVICE_INVOKE)
        qrIntent.putExtra(FOR_START_QR, START_QR)
        qrIntent.setPackage(DIRECT_SERVICE_PACKAGE)
        SylaBexApplication.getInstance().startForegroundService(qrIntent)
    }

    fun setKeyDownCollectionIntent(keyCode: Int) {
        Logger.info(TAG, "setKeyDownCollectionIntent")
        val cIntent: Intent = Intent(DIRECT_SERVICE_INVOKE)
        cIntent.putExtra(FOR_SET_ON_KEY_DOWN_COLLECTION, SET_ON_KEY_DOWN_COLLECTION)
        // The key code is carried as an int extra next to the marker extra.
        cIntent.putExtra(SET_ON_KEY_DOWN_CODE, keyCode)
        cIntent.setPackage(DIRECT_SERVICE_PACKAGE)
        SylaBexApplication.getInstance().startForegroundService(cIntent)
    }

    fun closeCollectionIntent() {
        Logger.info(TAG, "closeCollectionIntent")
        val cIntent: Intent = Intent(DIRECT_SERVICE_INVOKE)
        cIntent.putExtra(FOR_CLOSE_COLLECTION, CLOSE_COLLECTION)
        cIntent.setPackage(DIRECT_SERVICE_PACKAGE)
        SylaBexApplication.getInstance().startForegroundService(cIntent)
    }

    fun cardClick() {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.getInstance()?.cardClick()
        } else {
            SylaBexMainActivity.getInstance()?.cardClick()
        }
    }

    fun dismissMainDialog(context: Context) {
        if (FeatureConfig.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.dismissMainDialog(context)
        } else {
            SylaBexMainActivity.dismissMainDialog(context)
        }
    }

    /**
     * Returns the given dialog unchanged.
     */
    fun setDialogType(dialog: COUIBottomSheetDialog) : COUIBottomSheetDialog {
        return dialog
    }

}
