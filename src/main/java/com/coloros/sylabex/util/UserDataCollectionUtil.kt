/*
 * Builds string maps of usage events for cards, the operation ball, read-aloud, music recognition
 * and other features, and passes them to AnalyticsReporter. Session state lives in the companion
 * object, so one set of values is shared by every caller in the process. initSession stamps
 * startTime and a fresh logId, reportCardDisplay stamps displayTime, and setters fill in
 * cardResult, imageSize, displayType and the active flag. Most report methods read the current
 * intent data from SearchRepository, add these session fields, and send the map through
 * reportEvent under a fixed event ID; a few instead hand a Collection*Action block to
 * AppThreads.execute. Elapsed-time fields depend on call order: initSession must come before the
 * trigger and ball reports, and reportCardDisplay before reportCardOperate(type).
 */
package com.coloros.sylabex.util

import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import android.content.Context
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import statistics.AnalyticsReporter
import com.coloros.sylabex.repository.collectiondata.CollectionCardNameBean
import com.coloros.sylabex.ui.main.DirectIntentData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * Holds no instance state; every member is in the companion object and is called as
 * UserDataCollectionUtil.method().
 */
class UserDataCollectionUtil {

    companion object {

        /**
         * Set by initSession or setStartTime. reportTriggerSylaBex and reportOperationBall
         * subtract it from the current time, and trigger_time formats it. While it is still 0,
         * each elapsed value equals the current epoch milliseconds.
         */
        private var startTime: Long = 0

        /**
         * Stamped by reportCardDisplay. reportCardOperate(type) reports the current time minus
         * this value as display_time.
         */
        private var displayTime: Long = 0

        /**
         * Sent unchanged as display_type by the card reports; it stays empty until setDisplayType
         * is called.
         */
        private var displayType: String = ""

        /**
         * Starts as "SUCCESS", and initSession leaves it alone. A value set in one session, such
         * as "user interrupt" from handleQuit, therefore persists until setCardResult runs again.
         */
        private var cardResult: String = "SUCCESS"

        /**
         * reportTriggerSylaBex sends this as image_size unless praseType is 1. Like cardResult,
         * initSession does not reset it.
         */
        private var imageSize = 0

        //将用户是否触发直达按钮提前记录
        private var active = true

        /**
         * Empty until initSession or setLogId is called. It is sent as logid, so the events of one
         * session carry the same value.
         */
        private var logId = ""

        /**
         * This is "0" when ColorNetworkUtil.isNetworkAvailable() is true, otherwise "1". It is evaluated on
         * every read, not cached.
         */
        private val resultFlag: String
            get() = if (ColorNetworkUtil.isNetworkAvailable())
                "0"
            else
                "1"

        /**
         * These getters read SearchRepository.getIntentData() on every access, so each report carries
         * whatever the current data holds at send time.
         */
        private val activityName: String
            get() {
                return SearchRepository.getIntentData().mActivityName
            }

        private val appName: String
            get() {
                return SearchRepository.getIntentData().mAppName
            }

        val aiText: String
            get() {
                return SearchRepository.getIntentData().mAiText
            }

        private val splitScreenOtherAppName: String
            get() {
                // A null from the intent data becomes "", so callers test isNotEmpty instead of
                // checking for null.
                return SearchRepository.getIntentData().mSplitScreenOtherAppName ?: ""
            }

        private val touchType: Int
            get() {
                return SearchRepository.getIntentData().mTouchType
            }

        private val praseType: Int
            get() {
                return SearchRepository.getIntentData().mPraseType
            }

        private val widgetName: String
            get() {
                return SearchRepository.getIntentData().mWidgetName
            }

        private val contentType: String
            get() {
                // Example: praseType 1 gives "text" whatever mType holds; praseType 2 with mType 4
                // gives "ocr"; praseType 2 with mType 3 gives "image". reportTriggerSylaBex sends
                // the result twice, as prase_type and as trigger_type.
                return if (SearchRepository.getIntentData().mPraseType == 1) {
                    "text"
                } else {
                    if (SearchRepository.getIntentData().mType == 4)
                        "ocr"
                    else
                        "image"
                }
            }

        fun getStartTime() = startTime

        fun getCardResult() = cardResult

        public fun getImageSize() = imageSize

        /**
         * The value "SUCCESS" is the one reportTriggerSylaBex treats as a displayed card. Any
         * other string counts as a failure.
         */
        fun setCardResult(result: String) {
            cardResult = result
        }

        fun setImageSize(size: Int) {
            imageSize = size
        }

        /**
         * handleQuit reads this flag through isActive to choose between the card quit report and
         * the ball-plus-trigger reports.
         */
        fun setActive(state: Boolean) {
            active = state
        }

        fun isActive() = active

        fun setLogId(id: String) {
            logId = id
        }

        fun getLogId() = logId

        fun getDisplayTime() = displayTime

        fun setDisplayTime(time: Long) {
            displayTime = time
        }

        fun getDisplayType() = displayType

        fun setDisplayType(type: String) {
            displayType = type
        }

        fun setStartTime(time: Long) {
            startTime = time
        }

        /**
         * Call at the start of a session, before any report that sends logid or an elapsed time.
         * Example: if called at 1,000,000 ms, a successful reportTriggerSylaBex at 1,002,300 ms
         * sends display_spend_time "2300". Each call replaces logId with "direct-" followed by a
         * new random UUID.
         */
        fun initSession() {
            startTime = System.currentTimeMillis()
            logId = "direct-" + UUID.randomUUID()
        }

        fun reportBackgroundLaunch() {
            // Calls AnalyticsReporter.reportAppEvent directly with its own IDs and no map, rather
            // than going through reportEvent.
            AnalyticsReporter.reportAppEvent(
                SylaBexApplication.getInstance(),
                "21000",
                "210001",
                "bg_app_custom_launch",
                null
            )
        }

        fun reportAppExpose() {
            val hashMap = HashMap<String, String>().apply {
                put("app_expose_return", "1") // always 1
            }
            reportEvent("app_expose", hashMap)
        }

        /**
         * Unlike reportCardOperate(type), this overload uses cardType as the event ID and has no
         * display_time. Its map adds is_split_screen, and untrigger_appname when the other
         * split-screen app name is non-empty.
         */
        fun reportCardOperate(operateType: String, cardType: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("operation_type", operateType)
                put("is_split_screen", if (CommonUtils.isInMultiWindowMode()) "1" else "0")
                put("logid", logId)
                if (splitScreenOtherAppName.isNotEmpty())
                    put("untrigger_appname", splitScreenOtherAppName)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent(cardType, hashMap)
        }

        /**
         * The caller supplies the whole map; no session or intent fields are added.
         */
        fun reportPictureEvent(map: HashMap<String, String>) {
            reportEvent("Picture_sylabex", map)
        }

        fun reportScreenTranslateClick(name: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("click_event", name)
            }
            reportEvent("event_click_screen_translate", hashMap)
        }

        fun reportCardDisplay(cardId: String, cardSize: String) {
            // Stamped before the map is built, so trigger_time here and a later display_time from
            // reportCardOperate(type) measure from the same instant.
            displayTime = System.currentTimeMillis()
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("display_card_row", cardId)
                put("card_num", cardSize)
                put("display_type", displayType)
                // Formatting as HH:mm with a fixed locale keeps the digits the same across device
                // locales. The hour still follows the default time zone, so 14:05 local time gives
                // "14:05".
                put("trigger_time", SimpleDateFormat("HH:mm", Locale.CHINA).format(displayTime))
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_display_cards", hashMap)
        }

        fun reportCardOperate(type: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("operation_type", type)
                // Example: reportCardDisplay at 5,000 ms and this call at 7,250 ms give "2250". If
                // no card has been displayed yet, displayTime is 0 and the value is the current
                // epoch milliseconds.
                put("display_time", (System.currentTimeMillis() - displayTime).toString())
                put("display_type", displayType)
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_operate_card", hashMap)
        }

        fun reportSingleCardClick(cardId: String, jumpResult: String, style: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("dispaly_cardId", cardId)
                put("jump_result", jumpResult)
                put("card_style", style)
                put("display_type", displayType)
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_single_card", hashMap)
        }

        fun reportFaqCardClick(faq_id: String?, app_name: String?, activity_name: String?) {
            // If any argument is null or empty, the method logs and drops the whole event, so no
            // partial map is sent. After this check Kotlin smart-casts the three parameters to
            // String, which the map's put requires.
            if ((faq_id.isNullOrEmpty() ||
                    app_name.isNullOrEmpty() ||
                    activity_name.isNullOrEmpty())
            ) {
                LogUtil.d("UserDataCollectionUtil", "data is null!!")
                return
            }
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", app_name)
                put("activity_name", activity_name)
                put("faq_card_id", faq_id)
            }
            reportEvent("event_click_faq_card", hashMap)
        }

        fun reportFaqMoreClick(app_name: String?, activity_name: String?) {
            // Same guard as reportFaqCardClick, applied to two arguments.
            if ((app_name.isNullOrEmpty() ||
                    activity_name.isNullOrEmpty())
            ) {
                LogUtil.d("UserDataCollectionUtil", "data is null!!")
                return
            }
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", app_name)
                put("activity_name", activity_name)
            }
            reportEvent("event_click_faq_more", hashMap)
        }

        /**
         * Returns "foldable_big_screen" only when ScreenUtil.isNotUnfolded is false and folding
         * mode is enabled. Every other combination gives "foldable_small_screen".
         */
        private fun getFoldableScreenType() =
            if (!ScreenUtil.isNotUnfolded(SylaBexApplication.getInstance()) && ScreenUtil.isFoldingModeEnabled()) "foldable_big_screen" else "foldable_small_screen"

        fun reportTriggerSylaBex(data: DirectIntentData?) {
            // The first matching case wins: mWakeType 4 on data, then touchType 2, then the system
            // setting. A null data makes data?.mWakeType null, which is not 4, so the check falls
            // through to the next case.
            val triggerMode = if (data?.mWakeType == 4) // screen shot
                "screen_shot"
            else if (touchType == 2)
                "side_bar"
            else {
                // Reads the setting with a default of -1, so a missing setting reports "DEFAULT".
                // Values 0, 1 and 3 map to named modes, and any other value, such as 2, gives
                // "breenotouch".
                when (Settings.System.getInt(SylaBexApplication.getInstance().contentResolver, "direct_text_mode", -1)) {
                    -1 -> "DEFAULT"
                    0 -> "single_finger_press"
                    1 -> "two_finger_press"
                    3 -> "thumb_press"
                    else -> "breenotouch"
                }
            }
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("trigger_time", SimpleDateFormat("HH:mm", Locale.CHINA).format(startTime))
                // praseType 2 sends "0"; otherwise the length of aiText is sent, so 12 characters
                // give "12".
                put(
                    "text_length",
                    if (praseType == 2) "0" else aiText.length.toString()
                )
                // praseType 1 sends "0"; otherwise the value last passed to setImageSize is sent.
                put(
                    "image_size",
                    if (praseType == 1) "0" else imageSize.toString()
                )
                put("trigger_mode", triggerMode)
                put("server_result", cardResult)
                // Any cardResult other than "SUCCESS" becomes "FAIL" here, while server_result
                // keeps the raw string.
                put(
                    "card_display_result",
                    if (cardResult == "SUCCESS") "SUCCESS" else "FAIL"
                )
                // Time is measured only on success; failures send "0". Example: startTime
                // 1,000,000 and a current time of 1,004,000 give "4000".
                put(
                    "display_spend_time",
                    if (cardResult == "SUCCESS") (System.currentTimeMillis() - startTime).toString() else "0"
                )
                put("prase_type", contentType)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
                put("logid", logId)
                put("trigger_type", contentType)
                LogUtil.info("UserDataCollectionUtil", "triggerType:" + contentType)
                put("is_split_screen", if (CommonUtils.isInMultiWindowMode()) "1" else "0")
                put("foldable_screen_type", getFoldableScreenType())
            }
            reportEvent("event_trigger_sylabex", hashMap)
        }

        /**
         * Here display_spend_time is measured from startTime whatever cardResult holds, unlike in
         * reportTriggerSylaBex.
         */
        fun reportOperationBall(type: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("operation_type", type)
                put("display_spend_time", (System.currentTimeMillis() - startTime).toString())
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_operation_ball", hashMap)
        }

        /**
         * Sends only the given value, with no app, activity or logid fields.
         */
        fun reportSidebarScenesClick(operationType: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("operation_type", operationType)
            }
            reportEvent("event_sidebar_scenes_click", hashMap)
        }

        fun reportSpeechShopping(shoppingType: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("shopping_type", shoppingType)
            }
            reportEvent("event_speech_shopping", hashMap)
        }

        fun reportScreenRecognitionTranslate(list: List<String>) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                // List.toString produces a bracketed, comma-separated string, so a list of "a" and
                // "b" is sent as "[a, b]".
                put("event_list", list.toString())
            }
            reportEvent("event_screen_recognition_translate", hashMap)
        }

        fun reportArticleSummary(context: Context, completeType: Int, wordsNum: Int, completeTime: Long, redirectUrl: String?) {
            // The map is built and sent inside the block passed to AppThreads.execute, so the
            // network name is read when the block runs, not at the call.
            AppThreads.execute {
                val hashMap = HashMap<String, String>()
                hashMap.apply {
                    // redirect_url is added only when non-empty; the other four keys are always
                    // present.
                    if (!redirectUrl.isNullOrEmpty())
                        put("redirect_url", redirectUrl)
                    put("complete_type", completeType.toString())
                    put("words_num", wordsNum.toString())
                    put("complete_time", completeTime.toString())
                    put("network_name", ColorNetworkUtil.getNetworkName(context.applicationContext))
                }
                reportEvent("event_summary_operate", hashMap)
            }
        }

        fun reportClickCard(from: String? = null, id: String? = null) {
            // Delegates to CollectionClickCardAction through AppThreads.execute; either argument
            // may be null.
            AppThreads.execute(block = CollectionClickCardAction(from, id))
        }

        fun reportQuestionnaireClick(info: CardUIInfo) {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.apply {
                // The id key is sent only when data is an Int; for any other type the event
                // carries only title and device.
                val data = info.data
                if (data is Int)
                    put("id", data.toString())
                put("title", info.name)
                // A new random UUID is created on every call, so two events from the same device
                // carry different device values.
                put("device", UUID.randomUUID().toString())
            }
            reportEvent("questionnaire_click_count", hashMap)
        }

        /**
         * Builds the same map as reportQuestionnaireClick; only the event ID differs.
         */
        fun reportQuestionnaireExposure(info: CardUIInfo) {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.apply {
                val data = info.data
                if (data is Int)
                    put("id", data.toString())
                put("title", info.name)
                put("device", UUID.randomUUID().toString())
            }
            reportEvent("questionnaire_exposure_count", hashMap)
        }

        fun reportDisplayCards(source: Int, width: Int, cardNames: List<CollectionCardNameBean>) {
            // Delegates to CollectionDisplayCardAction through AppThreads.execute, passing the
            // arguments unchanged.
            AppThreads.execute(block = CollectionDisplayCardAction(source, width, cardNames))
        }

        fun reportUserFeedback(content: Int) {
            // Delegates to CollectionUserFeedbackAction through AppThreads.execute.
            AppThreads.execute(block = CollectionUserFeedbackAction(content))
        }

        /**
         * Order matters. While still active, cardResult is set to "user interrupt" before
         * reportTriggerSylaBex reads it. So that event reports server_result "user interrupt",
         * card_display_result "FAIL" and display_spend_time "0".
         */
        fun handleQuit(data: DirectIntentData?) {
            // When isActive is false, only the card quit operation is sent. When it is true, the
            // ball quit is sent first and then the trigger event.
            if (!isActive()) {
                reportCardOperate("quit")
            } else {
                // trigger sylabex ball operation
                reportOperationBall("quit")
                // trigger sylabex card
                setCardResult("user interrupt")
                reportTriggerSylaBex(data)
            }
        }

        fun reportWakeupExitApp(directIntentData: DirectIntentData) {
            // Delegates to CollectionWakeupExitAppAction through AppThreads.execute.
            AppThreads.execute(block = CollectionWakeupExitAppAction(directIntentData))
        }

        /**
         * The sink used by the map-building methods: each event goes to
         * AnalyticsReporter.reportEvent with one fixed app ID and the given event ID. When
         * addResult is true and the map is non-null, a result key from resultFlag is written into
         * the caller's own map before sending, so the caller sees that key afterwards. A null map
         * is passed through as null.
         */
        fun reportEvent(eventID: String, mapData: MutableMap<String, String>?, addValue: Boolean = false, addResult: Boolean = false) {
            val context = SylaBexApplication.getInstance()
            if (addResult && mapData != null) mapData["result"] = resultFlag
            AnalyticsReporter.reportEvent(context, "2014101", eventID, mapData)
        }

        fun reportAppDownloadName(state: Int, appName: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_download_display_type", state.toString())
                put("app_download_name", appName)
            }
            reportEvent("app_name_download", hashMap)
        }

        fun reportSchedule(type: String, link: String) {
            // Only "online_meeting" and "calendar_add" are reported. Any other type returns
            // without sending, so "flight" sends nothing.
            val scheduleType = type.takeIf { it == "online_meeting" || it == "calendar_add" }
                ?: return
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("schedule_card_type", scheduleType)
                // query_text carries the full aiText, not its length as in reportTriggerSylaBex.
                put("query_text", aiText)
                put("parser_deeplink", link)
            }
            reportEvent("event_schedule_improve", hashMap)
        }

        fun reportMoreCardClick(addition_card_num: Int) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("addtion_card_num", addition_card_num.toString())
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_more_card", hashMap)
        }

        fun reportGuideNotify(action: GuideAction) {
            // Logs the action string before sending it as behaviour; for example, SWITCH sends
            // "switch_trigger".
            LogUtil.info("UserDataCollectionUtil", "onCollectTriggerNotifyAction - action: ${action.action}")
            val map = HashMap<String, String>()
            map.apply {
                put("behaviour", action.action)
            }
            reportEvent("gesture_guidance_notify", map)
        }

        fun reportListenArticleInterrupt(reason: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("logid", logId)
                put("interrupt_reason", reason)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_read_aloud_interrupt", hashMap)
            // The log shows the map exactly as it was sent, including logid and the interrupt
            // reason.
            LogUtil.info("UserDataCollectionUtil", "onCollectListenArticleInterrupt: ${hashMap}")
        }

        fun reportReadAloudCard(operateType: String) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("logid", logId)
                put("operation_type", operateType)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_read_aloud_card", hashMap)
            LogUtil.info("UserDataCollectionUtil", "onCollectOperateListenArticle: ${hashMap}")
        }

        fun reportPlayerOperate(
            tts_play: String?,
            tts_pause: String?,
            tts_tone: String?,
            tts_speed: String?,
            tts_time: String?,
            tts_complete: String?
        ) {
            // Each TTS field is added only when it is non-null and non-empty. If all six are null,
            // the event is still sent with an empty map.
            val hashMap = HashMap<String, String>()

            if (!tts_play.isNullOrEmpty()) hashMap.put("tts_play", tts_play)
            if (!tts_pause.isNullOrEmpty()) hashMap.put("tts_pause", tts_pause)
            if (!tts_tone.isNullOrEmpty()) hashMap.put("tts_tone", tts_tone)
            if (!tts_speed.isNullOrEmpty()) hashMap.put("tts_speed", tts_speed)
            if (!tts_time.isNullOrEmpty()) hashMap.put("tts_time", tts_time)
            if (!tts_complete.isNullOrEmpty()) hashMap.put("tts_complete", tts_complete)

            reportEvent("event_operate_player", hashMap)
        }

        /**
         * 识别歌曲
         *  点击开始识别
         */
        fun reportClickStartMusic() {
            // The music click methods share the event event_click_recognize_music and differ only
            // by click_type; this one sends "click_start".
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_start")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 点击停止识别
         */
        fun reportClickEndMusic() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_end")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 识别成功
         */
        fun reportMusicSuccess(isCopyRight: Boolean) {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("result_type", "success")
                put("copyright", if (isCopyRight) "1" else "0")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_recognize_music_result", hashMap)
        }

        /**
         * 识别超时
         */
        fun reportMusicFailTimeout() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("result_type", "fail_time_out")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_recognize_music_result", hashMap)
        }

        /**
         * 识别无结果
         */
        fun reportMusicFailUnmatch() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("result_type", "fail_unmatch")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_recognize_music_result", hashMap)
        }

        /**
         * 点击浮球重新识别
         */
        fun reportClickPauseRestart() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_pause_restart")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 点击重试重新识别
         */
        fun reportClickFailRestart() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_fail_restart")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 点击关闭浮球
         */
        fun reportClickCloseMusic() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_close")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 搜索歌曲
         */
        fun reportClickSearchMusic() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                // click_result_type is added only to the two click_result events, and its value
                // tells them apart.
                put("click_type", "click_result")
                put("click_result_type", "search_music")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * 点击识别结果中的音乐应用
         */
        fun reportClickOppoMusic() {
            val hashMap = HashMap<String, String>()
            hashMap.apply {
                put("app_name", appName)
                put("activity_name", activityName)
                put("click_type", "click_result")
                put("click_result_type", "oppo_music")
                put("logid", logId)
                if (widgetName.isNotEmpty()) {
                    put("widget_name", widgetName)
                }
            }
            reportEvent("event_click_recognize_music", hashMap)
        }

        /**
         * Each constant carries the string that reportGuideNotify sends as behaviour.
         */
        enum class GuideAction(val action: String) {
            CLICK("click"),
            WATCH_DETAIL("watch_detail"),
            SWITCH("switch_trigger"),
            CANCEL("cancel"),
        }
    }
}
