/*
 * Builds string key/value maps for UI and session events and sends each one to AnalyticsReporter
 * under one fixed id, through the companion's sendEvent. Most report methods read the current
 * intent data from SearchRepository through the private getters. They also add session values held
 * in the companion's mutable vars (logId, displayType, triggerTime, displayTime), and they add
 * widget_name only when it is non-empty. resetSession stamps triggerTime and a new logId, so it
 * has to run before reportTrigger, reportOperationBall and the other reports that send logid or
 * elapsed time. In the same way, reportDisplayCards stamps displayTime for reportOperateCard, and
 * handleQuit uses isActive to choose which quit report to send.
 */
package com.coloros.sylabex.util

import android.content.Context
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.collectiondata.CollectionCardNameBean
import com.coloros.sylabex.ui.main.DirectIntentData
import app.util2.Logger.d as logd
import app.util2.Logger.w as logw
import app.util2.DelayExecutor.runInBackground as runAsync
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import statistics.AnalyticsReporter
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 * Has no instance members; all state and behaviour live in the companion, so callers use the
 * static-style TrackingHelper.reportX calls.
 */
class TrackingHelper {

    /**
     * The vars declared further down belong to this single companion, so every caller, including
     * blocks run through runAsync, reads and writes the same session values.
     */
    companion object EventReporter {

        /**
         * The action string, not the enum name, is what reportNotifyAction sends as behaviour; for
         * example SWITCH goes out as "switch_trigger".
         */
        enum class NotifyAction(val action: String) {
            CLICK("click"),
            WATCH_DETAIL("watch_detail"),
            SWITCH("switch_trigger"),
            CANCEL("cancel")
        }

        /**
         * These getters call getIntentData() again on every read, so each field in a report
         * reflects the intent data at send time, and one report method can fetch it many times.
         */
        private val appName: String get() = SearchRepository.getIntentData().mAppName
        private val activityName: String get() = SearchRepository.getIntentData().mActivityName
        private val widgetName: String get() = SearchRepository.getIntentData().mWidgetName
        private val touchType: Int get() = SearchRepository.getIntentData().mTouchType
        private val praseType: Int get() = SearchRepository.getIntentData().mPraseType
        private val splitScreenOtherAppName: String? get() = SearchRepository.getIntentData().mSplitScreenOtherAppName

        // Text parse type reports "text"; otherwise type 4 is OCR and everything else an image.
        private val praseTypeLabel: String
            get() = if (SearchRepository.getIntentData().mPraseType != 1) {
                if (SearchRepository.getIntentData().mType != 4) "image" else "ocr"
            } else {
                "text"
            }
        /**
         * Public, unlike its neighbours. It supplies text_length in reportTrigger and query_text
         * in reportScheduleImprove.
         */
        val aiText: String get() = SearchRepository.getIntentData().mAiText

        /**
         * Network available gives "0" and unavailable gives "1". It is only read by sendEvent when
         * setResult is true.
         */
        private val resultFlag: String get() = if (ColorNetworkUtil.isNetworkAvailable()) "0" else "1"
        private val foldableScreenType: String
            get() {
                // An unfolded device that is fold or tri-fold capable reports the big-screen label;
                // every other state, including non-foldable devices, reports small screen.
                val isUnfolded = ScreenUtil.checkUnfolded(SylaBexApplication.getInstance())
                return if (isUnfolded && ScreenUtil.isFoldOrIsTriFoldDevice()) {
                    "foldable_big_screen"
                } else {
                    "foldable_small_screen"
                }
            }

        /**
         * Every event except reportAppLaunch passes through here. The application instance is the
         * context, and "2014101" is the fixed id passed with every event. None of the report
         * methods here pass setResult, so they all keep its default of false.
         */
        fun sendEvent(eventID: String, map: MutableMap<String, String>?, optIn: Boolean = false, setResult: Boolean = false) {
            val context = SylaBexApplication.getInstance()
            // The result key is added only when the map is non-null. The caller's own map is
            // modified in place, not copied.
            if (setResult && map != null) map["result"] = resultFlag
            AnalyticsReporter.reportEvent(context, "2014101", eventID, map)
        }

        fun reportTrigger(data: DirectIntentData?) {
            // The checks run in order: a wake type of 4 wins first, then touch type 2, then the
            // system setting. A null data gives a null wake type, which is not 4, so it falls
            // through to the later checks.
            val triggerMode = if (data?.mWakeType == 4) {
                "screen_shot"
            } else if (touchType == 2) {
                "side_bar"
            } else {
                // Map the system text-mode setting (-1 when unset) to its trigger gesture.
                when (Settings.System.getInt(SylaBexApplication.getInstance().contentResolver, "direct_text_mode", -1)) {
                    -1 -> "DEFAULT"
                    0 -> "single_finger_press"
                    1 -> "two_finger_press"
                    3 -> "thumb_press"
                    else -> "breenotouch"
                }
            }
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            // SimpleDateFormat accepts the Long as epoch milliseconds and formats hours and
            // minutes in the default time zone. If resetSession has not run, triggerTime is 0 and
            // this formats the epoch instant.
            map["trigger_time"] = SimpleDateFormat("HH:mm", Locale.CHINA).format(triggerTime)
            // praseType 2 reports a zero text length. For any other type the length of aiText is
            // sent, so with praseType 1 and aiText "hello" this gives "5".
            map["text_length"] = if (praseType == 2) "0" else aiText.length.toString()
            // imageSize is only sent when the parse type is not 1; for text parses this is "0".
            map["image_size"] = if (praseType == 1) "0" else imageSize.toString()
            map["trigger_mode"] = triggerMode
            map["server_result"] = cardResult
            // Only the exact string "SUCCESS" counts as a displayed card. Any other cardResult,
            // such as the "user interrupt" set in handleQuit, gives "FAIL".
            map["card_display_result"] = if (cardResult == "SUCCESS") "SUCCESS" else "FAIL"
            // Elapsed time since resetSession, sent only on success. For example, with triggerTime
            // set 1500 ms before this call it sends "1500"; on failure it sends "0".
            map["display_spend_time"] = if (cardResult == "SUCCESS") (System.currentTimeMillis() - triggerTime).toString() else "0"
            map["prase_type"] = praseTypeLabel
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            map["logid"] = logId
            // trigger_type carries the same label as prase_type, so both keys always hold the same
            // value.
            val triggerType = praseTypeLabel
            map["trigger_type"] = triggerType
            logd("UserDataCollectionUtil", "triggerType:$triggerType")
            map["is_split_screen"] = if (CommonUtils.isInSplitScreenOrPocket()) "1" else "0"
            map["foldable_screen_type"] = foldableScreenType
            // This calls sendEvent without setResult, so no result key is added.
            sendEvent("event_trigger_sylabex", map)
        }

        fun reportNotifyAction(action: NotifyAction) {
            logd("UserDataCollectionUtil", "onCollectTriggerNotifyAction - action: " + action.action)
            val map = HashMap<String, String>()
            map["behaviour"] = action.action
            sendEvent("gesture_guidance_notify", map)
        }

        /**
         * Each argument is included only when it is non-null and non-empty. If all six are empty,
         * the event still goes out with an empty map.
         */
        fun reportTtsOperate(tts_play: String?, tts_pause: String?, tts_tone: String?, tts_speed: String?, tts_time: String?, tts_complete: String?) {
            val map = HashMap<String, String>()
            if (!tts_play.isNullOrEmpty()) map["tts_play"] = tts_play
            if (!tts_pause.isNullOrEmpty()) map["tts_pause"] = tts_pause
            if (!tts_tone.isNullOrEmpty()) map["tts_tone"] = tts_tone
            if (!tts_speed.isNullOrEmpty()) map["tts_speed"] = tts_speed
            if (!tts_time.isNullOrEmpty()) map["tts_time"] = tts_time
            if (!tts_complete.isNullOrEmpty()) map["tts_complete"] = tts_complete
            sendEvent("event_operate_player", map)
        }

        fun reportDisplayCards(cardRow: String, cardNum: String) {
            // This stamps displayTime before building the map. reportOperateCard later measures
            // display_time from this moment, and this report's own trigger_time also uses it.
            displayTime = System.currentTimeMillis()
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["display_card_row"] = cardRow
            map["card_num"] = cardNum
            // displayType is set by callers outside these methods. Until it is set, it is sent as
            // an empty string.
            map["display_type"] = displayType
            map["trigger_time"] = SimpleDateFormat("HH:mm", Locale.CHINA).format(displayTime)
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_display_cards", map)
        }

        fun reportCardClick(
            dispalyCardId: String,
            jumpResult: String,
            cardStyle: String
        ) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            // The keys dispaly_cardId here and addtion_card_num in reportClickMoreCard are sent
            // exactly as spelled.
            map["dispaly_cardId"] = dispalyCardId
            map["jump_result"] = jumpResult
            map["card_style"] = cardStyle
            map["display_type"] = displayType
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_single_card", map)
        }

        fun reportScreenTranslateClick(click_event: String) {
            val map = HashMap<String, String>()
            map["click_event"] = click_event
            sendEvent("event_click_screen_translate", map)
        }

        fun reportFaqCardClick(faq_card_id: String?, app_name: String?, activity_name: String?) {
            // All three values are required. If any is null or empty, a warning is logged and no
            // event is sent.
            if (faq_card_id.isNullOrEmpty() || app_name.isNullOrEmpty() || activity_name.isNullOrEmpty()) {
                logw("UserDataCollectionUtil", "data is null!!")
                return
            }
            val map = HashMap<String, String>()
            map["app_name"] = app_name
            map["activity_name"] = activity_name
            map["faq_card_id"] = faq_card_id
            sendEvent("event_click_faq_card", map)
        }

        fun reportFaqMore(app_name: String?, activity_name: String?) {
            // If either value is null or empty, only a warning is logged.
            if (app_name.isNullOrEmpty() || activity_name.isNullOrEmpty()) {
                logw("UserDataCollectionUtil", "data is null!!")
                return
            }
            val map = HashMap<String, String>()
            map["app_name"] = app_name
            map["activity_name"] = activity_name
            sendEvent("event_click_faq_more", map)
        }

        /**
         * The caller supplies the event id, so several event names share this one map layout.
         */
        fun reportCardOperate(
            operationTye: String,
            eventid: String
        ) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["operation_type"] = operationTye
            map["logid"] = logId
            map["is_split_screen"] = if (CommonUtils.isInSplitScreenOrPocket()) "1" else "0"
            // untrigger_appname is added only when the split-screen partner name is non-empty. The
            // getter is read again for the value.
            if (!splitScreenOtherAppName.isNullOrEmpty()) {
                map["untrigger_appname"] = splitScreenOtherAppName!!
            }
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent(eventid, map)
        }

        fun reportOperationBall(operationYpe: String) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["operation_type"] = operationYpe
            // This measures time since resetSession's triggerTime, with no success check, unlike
            // reportTrigger.
            map["display_spend_time"] = (System.currentTimeMillis() - triggerTime).toString()
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_operation_ball", map)
        }

        fun reportOperateCard(operationYpe: String) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["operation_type"] = operationYpe
            // This measures time from the last reportDisplayCards call. If no display has been
            // reported, displayTime is 0 and the value equals the current epoch milliseconds.
            map["display_time"] = (System.currentTimeMillis() - displayTime).toString()
            map["display_type"] = displayType
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_operate_card", map)
        }

        fun reportListenArticleInterrupt(interruptReason: String) {
            val value = HashMap<String, String>()
            value["app_name"] = appName
            value["activity_name"] = activityName
            value["logid"] = logId
            value["interrupt_reason"] = interruptReason
            if (widgetName.isNotEmpty()) value["widget_name"] = widgetName
            sendEvent("event_read_aloud_interrupt", value)
            logd("UserDataCollectionUtil", "onCollectListenArticleInterrupt: $value")
        }

        fun reportReadAloudCard(operationYpe: String) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["logid"] = logId
            map["operation_type"] = operationYpe
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_read_aloud_card", map)
            logd("UserDataCollectionUtil", "onCollectOperateListenArticle: $map")
        }

        fun reportClickMoreCard(addition_card_num: Int) {
            val map = HashMap<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["addtion_card_num"] = addition_card_num.toString()
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_more_card", map)
        }

        fun reportQuestionnaireExposure(card: CardUIInfo) {
            val value = HashMap<String, String>()
            val data = card.data
            // id is included only when the card's data is an Int; any other type leaves id out.
            if (data is Int) value["id"] = data.toString()
            value["title"] = card.name
            // A new random UUID is generated on every call, so two calls never send the same
            // device value.
            val device = UUID.randomUUID().toString()
            value["device"] = device
            sendEvent("questionnaire_exposure_count", value)
        }

        fun reportQuestionnaireClick(card: CardUIInfo) {
            val value = HashMap<String, String>()
            val data = card.data
            if (data is Int) value["id"] = data.toString()
            value["title"] = card.name
            val device = UUID.randomUUID().toString()
            value["device"] = device
            sendEvent("questionnaire_click_count", value)
        }

        fun reportDisplayCardNames(
            displayCount: Int,
            totalCount: Int,
            cardNames: List<CollectionCardNameBean>
        ) {
            // The work is handed to runAsync as a named block object, and nothing is sent on the
            // calling thread here.
            runAsync(block = CardDisplayReport(displayCount, totalCount, cardNames))
        }

        fun reportClickCard(
            clickCardName: String? = null,
            clickMoreInnerCardName: String? = null
        ) {
            // The map is built inside the block, so the card names are captured by the lambda and
            // read when the block runs.
            runAsync {
                val value = HashMap<String, String>()
                if (!clickCardName.isNullOrEmpty()) value["click_card_name"] = clickCardName
                if (!clickMoreInnerCardName.isNullOrEmpty()) value["click_more_inner_card_name"] =
                    clickMoreInnerCardName
                sendEvent("event_collection_click_card", value)
            }
        }

        fun reportSummaryOperate(
            context: Context,
            completeType: Int,
            wordsNum: Int,
            completeTime: Long,
            redirectUrl: String?
        ) {
            // Every field, including the network name from the application context, is gathered
            // when the block runs, not when this method is called.
            runAsync {
                val map = HashMap<String, String>()
                if (!redirectUrl.isNullOrEmpty()) map["redirect_url"] = redirectUrl
                map["complete_type"] = completeType.toString()
                map["words_num"] = wordsNum.toString()
                map["complete_time"] = completeTime.toString()
                map["network_name"] = ColorNetworkUtil.getNetworkName(context.applicationContext)
                sendEvent("event_summary_operate", map)
            }
        }

        fun reportDirectIntent(directIntentData: DirectIntentData) {
            runAsync(block = WakeUpExitReport(directIntentData))
        }

        fun reportCardIndex(i: Int) {
            runAsync(block = FeedbackReport(i))
        }

        fun reportSpeechShopping(shoppingType: String) {
            val map = HashMap<String, String>()
            map["shopping_type"] = shoppingType
            sendEvent("event_speech_shopping", map)
        }

        fun reportSidebarScenesClick(operationType: String) {
            val map = HashMap<String, String>()
            map["operation_type"] = operationType
            sendEvent("event_sidebar_scenes_click", map)
        }

        fun reportScheduleImprove(type: String, deeplink: String) {
            // Only these two card types are reported; any other type returns without sending.
            if (type == "online_meeting" || type == "calendar_add") {
                val map = HashMap<String, String>()
                map["schedule_card_type"] = type
                map["query_text"] = aiText
                map["parser_deeplink"] = deeplink
                sendEvent("event_schedule_improve", map)
            }
        }

        fun reportScreenRecognitionTranslate(eventListResult: List<String>) {
            val map = HashMap<String, String>()
            // List.toString gives a bracketed, comma-separated form. For example, ["a", "b"]
            // becomes "[a, b]".
            map["event_list"] = eventListResult.toString()
            sendEvent("event_screen_recognition_translate", map)
        }

        /**
         * The caller's map is passed straight through. sendEvent only writes into it when
         * setResult is true, which is not the case here.
         */
        fun reportPicture(map: HashMap<String, String>) {
            sendEvent("Picture_sylabex", map)
        }

        /**
         * The six click methods below send the same event id with the same base fields and differ
         * only in click_type, plus click_result_type for the two result clicks.
         */
        fun reportMusicStart() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_start"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicEnd() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_end"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicPauseRestart() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_pause_restart"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicFailRestart() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_fail_restart"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicCloseClick() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_close"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicSearchClick() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_result"
            map["click_result_type"] = "search_music"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicAppClick() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["click_type"] = "click_result"
            map["click_result_type"] = "oppo_music"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_click_recognize_music", map)
        }

        fun reportMusicSuccess(isVip: Boolean) {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["result_type"] = "success"
            map["copyright"] = if (isVip) "1" else "0"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_recognize_music_result", map)
        }

        fun reportMusicTimeout() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["result_type"] = "fail_time_out"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_recognize_music_result", map)
        }

        fun reportMusicUnmatched() {
            val map = hashMapOf<String, String>()
            map["app_name"] = appName
            map["activity_name"] = activityName
            map["result_type"] = "fail_unmatch"
            map["logid"] = logId
            if (widgetName.isNotEmpty()) map["widget_name"] = widgetName
            sendEvent("event_recognize_music_result", map)
        }

        /**
         * displayType is set by other code and sent by the display, click and operate-card
         * reports.
         */
        var displayType = ""
        /**
         * Written only by reportDisplayCards and read by reportOperateCard.
         */
        var displayTime: Long = 0
        /**
         * Starts as "SUCCESS". handleQuit overwrites it before reportTrigger, and reportTrigger
         * derives card_display_result and display_spend_time from it.
         */
        var cardResult = "SUCCESS"
        /**
         * Written by resetSession and read as the start point for elapsed-time fields.
         */
        var triggerTime: Long = 0
        /**
         * Empty until resetSession assigns a "direct-"-prefixed random UUID. Reports sent before
         * that carry an empty logid.
         */
        var logId = ""
        /**
         * Chooses which quit report handleQuit sends.
         */
        var isActive = true
        /**
         * Sent by reportTrigger only when the parse type is not 1.
         */
        var imageSize: Int = 0
        fun reportAppDownload(app_download_display_type: Int, app_download_name: String) {
            val map = HashMap<String, String>()
            map["app_download_display_type"] = app_download_display_type.toString()
            map["app_download_name"] = app_download_name
            sendEvent("app_name_download", map)
        }

        fun reportAppExpose() {
            val value = HashMap<String, String>()
            value["app_expose_return"] = "1"
            sendEvent("app_expose", value)
        }

        fun reportAppLaunch() {
            // This bypasses sendEvent, so it uses its own ids and sends no map.
            AnalyticsReporter.reportAppEvent(SylaBexApplication.getInstance(), "21000", "210001", "bg_app_custom_launch", null)
        }

        fun handleQuit(directIntentData: DirectIntentData?) {
            // When inactive, only the card quit report is sent. Otherwise the ball quit is
            // reported first, and then cardResult is set so that the following reportTrigger sends
            // server_result "user interrupt", card_display_result "FAIL" and display_spend_time
            // "0".
            if (!isActive) {
                reportOperateCard("quit")
            } else {
                reportOperationBall("quit")
                cardResult = "user interrupt"
                reportTrigger(directIntentData)
            }
        }

        /**
         * This begins a new session, so later elapsed-time fields count from here and later
         * reports share this logId until the next call.
         */
        fun resetSession() {
            triggerTime = System.currentTimeMillis()
            logId = "direct-" + UUID.randomUUID()
        }
    }
}
