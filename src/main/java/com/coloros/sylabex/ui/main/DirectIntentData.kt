/*
 * Holds the parameters of one direct-intent launch, read from an Intent's extras, together with
 * the screenshot taken for that request. The Intent constructor fills the fields, falls back to
 * the top activity component when the activity or app name is missing, and decodes a JSON array of
 * rule intents into mList. The screenshot is looked up in ScreenShotCache by mRequestCode, so that
 * code must be set before screenShotBitmap, rectBitmap or initGetImage is used. rectBitmap crops
 * the screenshot to the split-screen region when one applies.
 */
package com.coloros.sylabex.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.RuleContent
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.getIntExtraSafe
import com.coloros.sylabex.util.getParcelableExtraSafe
import com.coloros.sylabex.util.getStringExtraSafe
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import app.util2.JsonUtil
import app.util2.Logger
import app.music.ScreenShotCache

class DirectIntentData {

    companion object {
        private const val KEY_MODE = "mode"

        const val KEY_TYPE = "type"
        private const val KEY_WIDGET = "widget"
        private const val KEY_WIDGET_ID = "widget_id"
        private const val KEY_SCENE = "key_scene"
        const val KEY_VIEW_RECT = "view_rect"
        const val KEY_SPLIT_AREA_REGION = "split_area_region"
        private const val KEY_SPLIT_AREA_REGION_INDEX = "split_area_region_index"
        const val KEY_AITEXT = "ai_text"
        const val KEY_ARTICLE_CONTENT = "ArticleContent"
        const val KEY_ARTICLE_TITLE = "ArticleTitle"
        const val KEY_ARTICLE_URL = "ArticleUrl"
        const val KEY_TOUCH_POINT = "touch_point"
        const val KEY_TRIGGER_APP = "triggered_app"
        const val KEY_UNTRUGGER_APP = "untriggered_app"
        const val KEY_OTHER_ACTIVITY_NAME = "untriggered_app_activity_name"
        const val KEY_COLLECTION_WAKE_UP_TYPE = "collection_wake_up_type"
        const val KEY_COLLECTION_TOUCH_LOCATION = "collection_touch_location"

        private const val KEY_ACTIVITY_NAME = "activity"
        private const val KEY_TOUCH_TYPE = "touch_type"
        private const val KEY_APP_CODE = "feed_back_code"
        private const val DIRECT_IMPROVE_PLANS = "direct_improve_plans"
        private const val COMPACT_DIRECT_AND_SKILL = "compact_direct_and_skill"
        const val KEY_DIRECT_SKILL_INTENT = "direct_skill_intent"

        private const val TAG = "DirectIntentData"
    }

    constructor(intent: Intent) {
        // The request code defaults to 0 and is the key for every ScreenShotCache lookup below.
        mRequestCode = intent.getLongExtra("requestCode", 0)
        mIsLocationAgree = getIntExtraSafe(intent, "location_switch", 1)

        // Parse type 1 reads the widget, mode and AI text extras, and 2 reads the type and view
        // rect; any other value, such as the default -1, leaves those fields at their declared
        // defaults.
        mPraseType = getIntExtraSafe(intent, "parse_type", -1)
        if (mPraseType == 1) {
            mWidgetName = getStringExtraSafe(intent, KEY_WIDGET)
            mWidgetId = getStringExtraSafe(intent, KEY_WIDGET_ID)
            mMode = intent.getIntExtra(KEY_MODE, 0)
            mAiText = getStringExtraSafe(intent, KEY_AITEXT)
        } else if (mPraseType == 2) {
            mType = intent.getIntExtra(KEY_TYPE, 0)
            mRect = getParcelableExtraSafe(intent, KEY_VIEW_RECT)
        }

        mActivityName = getStringExtraSafe(intent, KEY_ACTIVITY_NAME)
        mAppName = getStringExtraSafe(intent, KEY_TRIGGER_APP)
        // Without a touch point extra the point becomes x 0 and y the main_margin_bottom
        // dimension.
        mPoint = getParcelableExtraSafe(intent, KEY_TOUCH_POINT) ?: Point(
            0,
            ResourceUtil.getDimension2(R.dimen.main_margin_bottom).toInt()
        )

        // 触发方式为2时,点位y取固定的底部距离
        mTouchType = getIntExtraSafe(intent, KEY_TOUCH_TYPE, -1)
        // Touch type 2 overrides y even when the Intent supplied a point, changing that Point
        // object in place.
        if (mTouchType == 2) {
            mPoint.y = ResourceUtil.getDimension2(R.dimen.main_margin_bottom).toInt()
        }

        mScene = getStringExtraSafe(intent, KEY_SCENE)
        mArticleContent = getStringExtraSafe(intent, KEY_ARTICLE_CONTENT)
        mArticleTitle = getStringExtraSafe(intent, KEY_ARTICLE_TITLE)
        mArticleUrl = getStringExtraSafe(intent, KEY_ARTICLE_URL)
        mSplitScreenOtherAppName = getStringExtraSafe(intent, KEY_UNTRUGGER_APP)
        mSplitScreenOtherActivityName = getStringExtraSafe(
            intent, KEY_OTHER_ACTIVITY_NAME
        )

        //trigger point
        mWakeType =
            getIntExtraSafe(intent, KEY_COLLECTION_WAKE_UP_TYPE, -1)
        mTouchLocationTargetWidget =
            getIntExtraSafe(intent, KEY_COLLECTION_TOUCH_LOCATION, -1)

        // An empty activity name is replaced by the top activity's class name, or by "" when there
        // is no top component.
        if (mActivityName.isNullOrEmpty()) {
            mActivityName = CommonUtils.getTopActivityComponent()?.className ?: ""
        }
        // The app name is also replaced when it equals this package's own name, so the foreground
        // app's package is recorded instead.
        if (mAppName.isNullOrEmpty() || mAppName == "com.coloros.sylabex") {
            mAppName = CommonUtils.getTopActivityComponent()?.packageName ?: ""
        }

        mSplitAreaRegion = getParcelableExtraSafe(intent, KEY_SPLIT_AREA_REGION)
        val ruleSceneContent = getStringExtraSafe(intent, KEY_DIRECT_SKILL_INTENT)
        // The extra must hold a top-level JSON array; each element becomes one RuleContent
        // appended to mList, and a non-array value makes asJsonArray throw out of the constructor.
        if (!ruleSceneContent.isNullOrEmpty()) {

            var temp = RuleContent()

            val gsonBuilder = Gson()

            val array: JsonArray =
                JsonParser().parse(ruleSceneContent).asJsonArray

            for (jsonElemment in array) {

                temp = gsonBuilder.fromJson(jsonElemment, RuleContent::class.java)
                mList.add(temp)
            }
            Logger.debug(TAG, "mList = $mList")
        }
        mAppCode = getStringExtraSafe(intent, KEY_APP_CODE)
        Logger.debug(TAG, "mAppCode = $mAppCode")

        // When these extras are missing the flag defaults to true and the plan to 1.
        mCompactDirectAndSkillFlag = intent.getBooleanExtra(COMPACT_DIRECT_AND_SKILL, true)
        mImprovePlan = intent.getIntExtra(DIRECT_IMPROVE_PLANS, 1)
    }

    /**
     * Only mPoint is set here, because it has no initializer; every other field keeps its declared
     * default.
     */
    constructor() {
        mPoint = Point(0, ResourceUtil.getDimension2(R.dimen.main_margin_bottom).toInt())
    }

    // 是否识屏图片
    var mIsForceImage = false

    var mActivityName: String = ""
    var mAppName: String = ""

    //拉起直达的解析方式，2为图片
    var mPraseType = -1

    //是否同意定位开关
    var mIsLocationAgree = 1
    // 拉起请求时间
    var mTriggerTime = System.currentTimeMillis()

    //分屏双入口另外一个app
    var mSplitScreenOtherAppName: String? = null

    //分屏双入口另外一个app的topActivity
    var mSplitScreenOtherActivityName: String? = null

    var mSplitAreaRegion: Rect? = null

    /**
     * Reading screenShotBitmap first loads mScreentShot from the cache when it is null, which is
     * why the lines below can use mScreentShot!!.
     */
    val rectBitmap: Bitmap?
        get() {
            if (screenShotBitmap == null || mScreentShot?.isRecycled == true) return null
            // Example: region left -10, top 50, size 500x800 on a 1080x2400 shot gives left 0, top
            // 50, width min(500, 1080) = 500, height min(800, 2350) = 800.
            if (mSplitAreaRegion != null && CommonUtils.isInSplitScreenOrPocket()) {

                val rect = mSplitAreaRegion
                var resultBitmap: Bitmap? = null

                rect?.let {
                    val left = Math.max(it.left, 0)
                    val top = Math.max(it.top, 0)
                    resultBitmap = Bitmap.createBitmap(
                        mScreentShot!!,
                        left,
                        top,
                        Math.min(it.width(), mScreentShot!!.width - left),
                        Math.min(it.height(), mScreentShot!!.height - top),
                        null,
                        false
                    )
                }
                // If there was no region to crop with, the full screenshot is returned.
                return resultBitmap ?: mScreentShot
            }
            return mScreentShot
        }

    var mRequestCode: Long = 0
    var mWidgetName: String = ""
    var mWidgetId: String = ""
    var mMode = 0
    var mType = 0
    var mAiText: String = ""
    var mRect: Rect? = null
    /**
     * Assigned in both constructors, since it is non-null and has no initializer.
     */
    var mPoint: Point
    //段落ai分词
    var mSegmentWords: List<String>? = null
    //触发方式类型
    var mTouchType = -1
    var mScene: String = ""

    var mArticleContent: String = ""
    var mArticleTitle: String = ""
    var mArticleUrl: String = ""

    var mScreentShot: Bitmap? = null
    /**
     * The getter is synchronized and only queries the cache while the field is null, so a null
     * result is retried on the next read.
     */
    @get:Synchronized
    val screenShotBitmap: Bitmap?
        get() {
            if (null == mScreentShot) {
                mScreentShot = ScreenShotCache.getBitmap(mRequestCode)
            }
            return mScreentShot
        }

    @Synchronized
    fun initGetImage() {
        // Clearing first leaves mScreentShot null, so the check below passes and a fresh
        // loadBitmap call is made for the current request code.
        onClear()
        if (null == mScreentShot) {
            mScreentShot = ScreenShotCache.loadBitmap(mRequestCode, false)
        }
        Logger.debug(TAG, "initGetImage end ")
    }

    // 是否为图片解析
    fun isParseImage(): Boolean {
        // Only the parse type decides this; mIsForceImage is not consulted.
        return mPraseType == 2
    }

    /**
     * The local reference is dropped and ScreenShotCache.clear() is called with no request code.
     */
    fun onClear() {
        mScreentShot = null
        ScreenShotCache.clear()
    }

    /**
     * Only the AI text and segment words are reset; the request code, point and screenshot are
     * kept.
     */
    fun refreshClear() {
        mAiText = ""
        mSegmentWords = null
    }

    override fun toString(): String {
        return JsonUtil.toJson(this)
    }

    /**
     * 建议码
     */
    var mAppCode: String = ""

    //原始意图和技能意图合并精简展示
    var mCompactDirectAndSkillFlag = true

    //直达方案改进计划开关
    var mImprovePlan = 1

    //场景规则intent列表
    var mList: MutableList<RuleContent> = ArrayList()

    //trigger point
    //唤醒类型
    var mWakeType = -1
    //唤醒点击位置
    var mTouchLocationTargetWidget = -1

}
