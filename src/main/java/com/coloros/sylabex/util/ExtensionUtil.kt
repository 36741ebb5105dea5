/*
 * Top-level helpers for dp-to-pixel conversion, JSON field lookups, Glide image loading,
 * deduplicated toasts, intent extras read with fallbacks, dialog show and dismiss, touch-area
 * expansion, double-click checks, scale animations and clamping. Every toast request passes
 * through showToastInternal on the main thread. It shares one cached Toast, its text and its
 * expiry time, which are kept in three private file-level variables; releaseToast resets them. The
 * image loaders return early for a destroyed Activity before reaching Glide. Many wrappers catch
 * exceptions and then return a default or log, rather than throwing.
 */
package com.coloros.sylabex.util

import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Parcelable
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.net.URLEncoder
import java.util.regex.Pattern

import org.json.JSONObject

import image.transform.CircleBorderCrop as CircleWithOutlineTransform

// 收缩插值器
private val shrinkInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

// 生长插值器
private val growInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
/**
 * 通用函数
 */
fun dpToPxFloat(dp: Float): Float {
    // Uses the system display metrics instead of a context's, e.g. 8dp at density 2.75 gives 22.0.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}

/**
 * The JvmName keeps this extension's JVM signature from clashing with the top-level function that
 * takes the same Float.
 */
@JvmName("dpToPxFloatOf")
fun Float.dpToPxFloat(): Float = dpToPxFloat(this)

// 通用转换方法，适用于 Int 类型
fun dpIntToPx(dp: Int): Int {
    // toInt truncates rather than rounds: 3dp at density 2.75 is 8.25, giving 8.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

@JvmName("dpIntToPxOf")
fun Int.dpIntToPx(): Int = dpIntToPx(this)

@JvmName("dpToPxOf")
fun Float.dpToPx(): Int = dpToPx(this)

val Float.dpToPx: Int
    @JvmName("dpToPxValue") get() = dpToPx(this)

// 通用函数：将 dp 单位的值转换为 px 单位
fun dpToPx(dp: Float): Int {
    // A null Resources or DisplayMetrics yields 0; the other converters have no such guard.
    val resources = Resources.getSystem() ?: return 0
    val displayMetrics = resources.displayMetrics ?: return 0
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
}

// JSON 解析扩展方法
fun JSONObject.intOrZero(name: String): Int = if (has(name)) getInt(name) else 0

fun JSONObject.stringOrNull(name: String): String? = if (has(name)) getString(name) else null

/**
 * The nested value is read as text and reparsed, so a string that is not JSON makes the JSONObject
 * constructor throw JSONException.
 */
fun JSONObject.jsonObjectOrNull(name: String): JSONObject? = stringOrNull(name)?.let { JSONObject(it) }

// Glide 扩展
fun ImageView.loadImage(url: Any, withCircleCrop: Boolean = true, withOutline: Boolean = false) {
    val isActivity = context is Activity
    // Glide rejects requests for a destroyed Activity, so the load is skipped instead.
    if (isActivity && (context as Activity).isDestroyed) {
        return
    }
    // Non-Activity contexts are swapped for the application context, tying the request to the app
    // lifecycle.
    val glide = Glide.with(if (!isActivity) context.applicationContext else context)
        .load(url)
        .placeholder(ResourceUtil.getDrawable(R.drawable.app_logo))
    if (withCircleCrop) {
        glide.apply(
            RequestOptions().transform(
                // 需要描边时传入描边颜色，否则颜色为 0
                CircleWithOutlineTransform(
                    if (withOutline) ResourceUtil.getColor(R.color.card_outside_stroke_color) else 0,
                    ResourceUtil.getDimension(R.dimen.card_image_stroke_width)
                )
            )
        )
    }
    glide.into(this)
}

/**
 * Unlike loadImage, it passes the view's context unchanged, sets no placeholder, and converts
 * radius through ScreenUtil.
 */
fun ImageView.loadRoundedImage(url: Any, radius: Float) {
    val context = context
    if (context is Activity && context.isDestroyed) {
        return
    }
    Glide.with(context)
        .load(url)
        .transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(ScreenUtil.dpToPx(context, radius))
            )
        )
        .into(this)
}

/**
 * A null transformation gives a plain load with the placeholder.
 */
fun ImageView.loadImageWithTransform(url: Any?, transformation: CircleWithOutlineTransform?) {
    val isActivity = context is Activity
    if (isActivity && (context as Activity).isDestroyed) {
        return
    }
    val glide = Glide.with(if (!isActivity) context.applicationContext else context).load(url)
        .placeholder(ResourceUtil.getDrawable(R.drawable.app_logo))

    transformation?.let {
        glide.apply(RequestOptions().transform(it))
    }

    glide.into(this)
}

// Toast 显示
fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    showToastInternal(text, duration)
}

// 通过资源 ID 显示 Toast
fun showToastById(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToastInternal(ResourceUtil.getString(resId), duration)
}

fun showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToastById(resId, duration)

fun Int.showShortToast() = showToastById(this)

// 释放上次展示的 toast
fun releaseToast() {
    // Runs on the main thread, so the reset is ordered with showToastInternal's use of the same
    // variables.
    AppThreads.runOnMainThread {
        LogUtil.info("ExtensionUtil", "releaseToast...")
        // With the Toast dropped, the next request builds a new one.
        lastToastTime = 0L
        lastToast = null
    }
}

// 内部实现：显示 Toast
private fun showToastInternal(text: String, duration: Int) {
    AppThreads.runOnMainThread {
        // 合并重复内容 Toast
        if (lastToast == null) {
            lastToastText = text
            lastToast = Toast.makeText(
                SylaBexApplication.instances(), text, duration
            )
        } else {
            // The same text is dropped while the previous one is estimated to be on screen: a
            // short toast at 10000 ms sets expiry 12000, so a repeat at 11500 is skipped but one
            // at 12100 shows.
            if (lastToastText == text &&
                System.currentTimeMillis() < lastToastTime
            ) {
                LogUtil.info("ExtensionUtil", "last same Toast is showing ,no need to show again")
                return@runOnMainThread
            }
            // Different text reuses the cached Toast, changing its text and duration.
            lastToastText = text
            lastToast?.setText(text)
            lastToast?.setDuration(duration)
        }
        // Estimated display time is 3500 ms for LENGTH_LONG and 2000 ms for any other duration.
        val showToastTime = if (Toast.LENGTH_LONG == duration) 3500L else 2000L
        lastToastTime = System.currentTimeMillis() + showToastTime
        lastToast?.show()
    }
}

/**
 * Cached Toast reused across calls until releaseToast clears it.
 */
private var lastToast: Toast? = null

/**
 * Text of the latest shown toast, compared for duplicates.
 */
private var lastToastText: String = ""

/**
 * Wall-clock millis until which the latest toast is treated as visible.
 */
private var lastToastTime = 0L

fun Context.isLandscape() =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

@JvmName("isLandscapeOf")
fun isLandscape(context: Context) = context.isLandscape()

fun Dialog.showSafely(mActivity: Activity?) {
    try {
        // A null Activity skips the finishing and destroyed checks; only isShowing still prevents
        // a second show.
        if (isShowing || mActivity?.isFinishing == true || mActivity?.isDestroyed == true) {
            return
        }
        show()
    } catch (e: Exception) {
        // Failures such as a stale window token are logged, not thrown.
        LogUtil.e("ExtensionUtil", "", e)
    }
}

fun Dialog.dismissSafely() {
    try {
        dismiss()
    } catch (e: Exception) {
        LogUtil.e("ExtensionUtil", "", e)
    }
}


@JvmName("resetConfigurationOf")
fun resetConfiguration(context: Context) = context.resetConfiguration()

// 配置帮助函数
fun Context.resetConfiguration() {
    resources.let {
        val configuration = Configuration().apply { setToDefaults() }
        // Default values such as font scale replace the current ones on this Resources object, so
        // later lookups through it use them.
        it.updateConfiguration(configuration, it.displayMetrics)
    }
}

/**
 * Returns a new Context with fontScale 1 and the rest of the current configuration; the receiver
 * is left unchanged.
 */
fun Context.withDefaultFontScale(): Context =
    createConfigurationContext(Configuration(resources.configuration).apply { fontScale = 1f })

// String相关扩展函数
fun String.urlEncode(enc: String = "utf-8"): String = URLEncoder.encode(this, enc)

/**
 * Only spaces are escaped; all other characters stay as they are.
 */
fun String.encodeSpaces() = this.replace(" ", "%20")

/**
 * Compiled once on first use and reused by each trimEachLine call.
 */
private val patternQuote: Pattern by lazy { Pattern.compile("\\n") }

/**
 * 去掉每行前后的空格
 */
fun String.trimEachLine(): String {
    val result = StringBuilder()
    // Kotlin's split keeps trailing empty pieces, so " a \n b \n" becomes "a\nb\n" and the newline
    // count is preserved.
    this.split(patternQuote).forEachIndexed { index, line ->
        result.append(line.trim())
        // The split is repeated on each pass to find the last index.
        if (index < this.split(patternQuote).size - 1) {
            result.append("\n")
        }
    }
    return result.toString()
}

/**
 * A delimiters string is matched as a whole; blank pieces are dropped, so "a,,b, " split on ","
 * gives [a, b].
 */
fun String.splitNonBlank(delimiters: String): List<String> =
    this.split(delimiters)
        .filter { !it.isNullOrEmpty() && it.trim().isNotEmpty() }

/**
 * Returns the same buffer, emptied.
 */
fun StringBuffer.clear() = apply { if (isNotEmpty()) delete(0, length) }

// 判断字符串是否为字母
fun String.isAlphabetic(): Boolean {
    // The * lets the empty string match, so "" returns true; matches needs the whole string to
    // fit.
    return matches(Regex("^[a-zA-Z]*"))
}

// Intent 扩展函数
fun <T : Parcelable> Intent.getParcelableExtraSafe(key: String): T? {
    // Any exception while unparcelling yields null.
    return try {
        this.getParcelableExtra(key)
    } catch (_: Exception) {
        null
    }
}

@JvmName("getParcelableExtraSafeOf")
fun <T : Parcelable> getParcelableExtraSafe(intent: Intent?, key: String): T? = intent?.getParcelableExtraSafe(key)

/**
 * An exception yields the given default.
 */
fun Intent.getIntExtraSafe(key: String, default: Int): Int {
    return try {
        this.getIntExtra(key, default)
    } catch (_: Exception) {
        default
    }
}

/**
 * A null intent yields the default.
 */
@JvmName("getIntExtraSafeOf")
fun getIntExtraSafe(intent: Intent?, key: String, default: Int): Int = intent?.getIntExtraSafe(key, default) ?: default

fun Intent.getBooleanExtraSafe(key: String, default: Boolean): Boolean {
    return try {
        this.getBooleanExtra(key, default)
    } catch (_: Exception) {
        default
    }
}

/**
 * A missing key or an exception yields an empty string, never null.
 */
fun Intent.getStringExtraSafe(key: String): String {
    return try {
       this.getStringExtra(key) ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * A null intent yields an empty string.
 */
@JvmName("getStringExtraSafeOf")
fun getStringExtraSafe(intent: Intent?, key: String): String = intent?.getStringExtraSafe(key) ?: ""

// Intent 启动扩展函数
fun Context.startActivitySafe(intent: Intent) {
    // Catching Throwable covers ActivityNotFoundException and SecurityException; failures are only
    // logged at debug level.
    try {
        startActivity(intent)
    } catch (e: Throwable) {
        LogUtil.d("ExtensionUtil", "startActivitySafe failed: ${e.message}")
    }
}

// 停止动画
fun LottieAnimationView.stopAnimationIfRunning() {
    // Only a running animation is cancelled and rewound to frame 0; a paused one keeps its frame.
    if (isAnimating) {
        cancelAnimation()
        frame = 0
    }
}

// 集合操作扩展
fun <T> MutableList<T>.moveItem(fromIndex: Int, toIndex: Int) {
    // An out-of-range fromIndex throws before the list changes; toIndex may equal the shortened
    // size, which appends.
    if (fromIndex == toIndex) return
    val item = this[fromIndex]
    removeAt(fromIndex)
    // After removeAt, inserting at toIndex leaves the item at toIndex in either direction.
    // Example: [a,b,c,d], move 0 to 2 gives [b,c,a,d] after removal leaves [b,c,d].
    add(toIndex, item)
}

// View相关扩展
fun View.isRtl() = View.LAYOUT_DIRECTION_RTL == ViewCompat.getLayoutDirection(this)

fun View.expandTouchArea(topDp: Float, leftDp: Float, bottomDp: Float, rightDp: Float) {
    // Posted so the hit rect is read after layout.
    post { applyTouchDelegate(topDp, bottomDp, leftDp, rightDp) }
}

private fun View.applyTouchDelegate(topDp: Float, bottomDp: Float, leftDp: Float, rightDp: Float) {
    Rect().let {
        // The amounts are truncated and applied as raw pixels; the parent holds one delegate, so a
        // later call from a sibling replaces it.
        getHitRect(it)
        it.top -= topDp.toInt()
        it.bottom += bottomDp.toInt()
        it.left -= leftDp.toInt()
        it.right += rightDp.toInt()
        (parent as ViewGroup).touchDelegate = TouchDelegate(it, this)
    }
}

/**
 * Keeps the last accepted click time in the view's tag, so a non-Long tag counts as 0 and is
 * overwritten. At 1000 it stores 1000 and returns false; at 1300 it returns true and keeps 1000;
 * at 1600 it returns false and stores 1600.
 */
fun View.isDoubleClick(interval: Long = 500L): Boolean {
    val current = System.currentTimeMillis()
    val last = tag as? Long ?: 0L
    return (Math.abs(current - last) < interval).also {
        if (!it) tag = current
    }
}

fun animateScaleDown(view: View, isRtl: Boolean? = null, startDelay: Long = 0L): ViewPropertyAnimator {
    isRtl?.let {
        // With a direction given, the pivot is the vertical centre of the end edge: the right edge
        // for LTR, the left for RTL. Null keeps the current pivot. A width of 0 before layout puts
        // the pivot at 0.
        val startX = if (it) 0f else view.width.toFloat()
        val startY = view.height / 2f

        view.pivotX = startX
        view.pivotY = startY
        view.invalidate() // 强制重新绘制视图
    }
    return view.animate()
        .scaleX(0.9f)
        .scaleY(0.9f)
        .setDuration(200)
        .setInterpolator(shrinkInterpolator)
        .setStartDelay(startDelay)
}

/**
 * Reverses animateScaleDown with the same pivot rule, returning scale to 1.
 */
fun animateScaleUp(view: View, isRtl: Boolean? = null, startDelay: Long = 0L): ViewPropertyAnimator {
    isRtl?.let {
        val startX = if (it) 0f else view.width.toFloat()
        val startY = view.height / 2f

        view.pivotX = startX
        view.pivotY = startY
        view.invalidate() // 强制重新绘制视图
    }
    return view.animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(200)
        .setInterpolator(growInterpolator)
        .setStartDelay(startDelay)
}

// 在主线程协程中延迟执行
fun Any.runDelayed(time: Long, block: () -> Unit) {
    // Each call launches on a new main-dispatcher scope that no lifecycle owns, and no Job is
    // returned, so nothing here can cancel the block.
    CoroutineScope(Dispatchers.Main).launch {
        delay(time)
        block()
    }
}

// 数值范围限制，min 大于 max 时返回 max
fun Float.clamp(min: Float, max: Float): Float {
    // E.g. 5f.clamp(10f, 3f) returns 3 without calling coerceIn, which throws for an empty range.
    if (min > max) return max
    return coerceIn(min, max)
}

/**
 * Same rule for Int: 7.clamp(2, 5) gives 5, and 7.clamp(9, 4) gives 4.
 */
fun Int.clamp(min: Int, max: Int): Int {
    if (min > max) return max
    return coerceIn(min, max)
}
