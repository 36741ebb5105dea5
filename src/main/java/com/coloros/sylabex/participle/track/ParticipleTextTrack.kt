/*
 * Reports analytics for the text-segmentation panel. Each public entry point switches to the IO
 * dispatcher and fills a string map with its own fields. It then adds the split-screen flag and,
 * when available, the source app and activity names, and sends the map under one shared event id
 * and name. displayPanel counts recognised link types, clickNlp records a tapped result, and
 * operatePanelFunction records a panel button. Which keys are present in the map is what tells the
 * three reports apart.
 */
package com.coloros.sylabex.participle.track

import android.content.Context
import app.track.AnalyticsReporter
import app.util2.JsonUtil
import app.util2.Logger
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.ui.main.SylaBexMainActivity
import com.coloros.sylabex.ui.main.SylaBexMainActivityAlert
import com.coloros.sylabex.util.CommonUtils
import com.oplus.supertext.core.data.LinkSubType
import com.oplus.supertext.core.data.LinkType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TEXT_TOTAL_EVENT_ID: String = "2014101"

private const val TEXT_TOTAL_EVENT_NAME: String = "event_segment_card_new"

/**
 * The keys below are report field names; each report sets only the ones it needs, so an absent key
 * means that field does not apply to that report.
 */
private const val TEXT_NUMBER: String = "Text_number"

private const val SELECT_TEXT_NUM: String = "Select_text_num"

private const val OPERATION_TYPE: String = "operation_type"

private const val NLP_CLICK: String = "NLP_click"

private const val NLP_DISPLAY: String = "NLP_display"

private const val SPLIT_SCREEN: String = "split_screen"

object ParticipleTextTrack {

    /**
     * The type string, not the enum name, is what gets reported as operation_type; for example,
     * UNSELECTED is reported as cancel_all_select.
     */
    enum class PanelFunctionType(val type: String) {
        SELECT_ALL("selectAll"),
        SEARCH("search"),
        SHARE("share"),
        COPY("copy"),
        TRANSLATE("translate"),
        SELECT("select"),
        BACK("back"),
        UNSELECTED("cancel_all_select")
    }

    /**
     * Only the entries that appear as values in linkTypeMap can come out of the counting in
     * displayPanel.
     */
    enum class NlpLinkType(val type: String) {
        CALENDAR_ADD("calendar_add"),
        ADDRESS_SEARCH("address_search"),
        EXPRESS_SEARCH("express_search"),
        BOOK_TITLE("book_title"),
        INFORMATION("information"),
        MEDIA("audio_and_video"),
        UNIT_CONVERSION("unit_conversion"),
        TRAIN_NUM("train_num"),
        AIRPLANE_NUM("airplane_num"),
        TELEPHONE_NUM("telephone_num"),
        CALL("call"),
        EMAIL("send_email"),
        SEND_MESSAGE("send_message"),
        SAVE_EMAIL_ADDRESS("save_email_address"),
        LINK("link"),
        SEND_ADDRESS_TO_CAR("send_address_to_car")
    }

    /**
     * Keyed by Any because it mixes LinkType intentions with LinkSubType values. The two sub type
     * entries are reached only through the Traffic branch in displayPanel, since Traffic itself
     * has no entry.
     */
    private val linkTypeMap = hashMapOf<Any, NlpLinkType>(
        LinkType.Email to NlpLinkType.EMAIL,
        LinkType.Phone to NlpLinkType.TELEPHONE_NUM,
        LinkType.Web to NlpLinkType.LINK,
        LinkType.Address to NlpLinkType.ADDRESS_SEARCH,
        LinkType.Book to NlpLinkType.BOOK_TITLE,
        LinkType.Schedule to NlpLinkType.CALENDAR_ADD,
        LinkType.Express to NlpLinkType.EXPRESS_SEARCH,
        LinkType.Unit to NlpLinkType.UNIT_CONVERSION,
        // 车票
        LinkSubType.Train to NlpLinkType.TRAIN_NUM,
        // 机票
        LinkSubType.Fight to NlpLinkType.AIRPLANE_NUM,
    )

    @JvmStatic
    private val splitScreenValue get() = if (CommonUtils.isInSplitScreenOrPocket()) "1" else "0"

    @JvmStatic
    suspend fun displayPanel(context: Context, wordResultList: List<ParticipleDataBean.WordResult>) {
        withContext(Dispatchers.IO) {
            val nlpDisplay = HashMap<NlpLinkType, Int>()
            wordResultList.forEach {
                // Traffic words are classified by their sub type, so a train gives train_num; a
                // Traffic word with a null or unmapped sub type yields null and is not counted.
                val showType = if (it.intention == LinkType.Traffic) {
                    it.linkSubType?.let { subType -> linkTypeMap[subType] }
                } else {
                    linkTypeMap[it.intention]
                }
                if (showType != null) {
                    val count = nlpDisplay[showType] ?: 0
                    nlpDisplay[showType] = count + 1
                }
            }

            val nlpTypes = mutableListOf<String>()
            if (nlpDisplay.isNotEmpty()) {
                // 获取 HashMap 的 entrySet
                val entrySet: MutableSet<MutableMap.MutableEntry<NlpLinkType, Int>> = nlpDisplay.entries

                // 遍历 entrySet
                for (entry in entrySet) {
                    // Entries follow HashMap iteration order, so the order of types in the list is
                    // not fixed.
                    nlpTypes.add(formatTypeCount(entry.key.type, entry.value))
                }
            }
            val trackMap = hashMapOf<String, String>()
            trackMap[NLP_DISPLAY] = JsonUtil.toJson(nlpTypes)
            trackMap[SPLIT_SCREEN] = splitScreenValue
            putAppAndActivityName(trackMap)
            sendEvent(ctx = context, trackMap = trackMap)
        }
    }

    @JvmStatic
    suspend fun clickNlp(context: Context, textNumber: Int, nlpClick: String) {
        withContext(Dispatchers.IO) {
            val trackMap = hashMapOf<String, String>()
            trackMap[TEXT_NUMBER] = textNumber.toString()
            trackMap[SPLIT_SCREEN] = splitScreenValue
            trackMap[NLP_CLICK] = nlpClick
            putAppAndActivityName(trackMap)
            sendEvent(ctx = context, trackMap = trackMap)
        }
    }

    @JvmStatic
    suspend fun operatePanelFunction(
        context: Context,
        textNumber: Int,
        selectTextNum: Int,
        operationType: PanelFunctionType
    ) {
        withContext(Dispatchers.IO) {
            val trackMap = hashMapOf<String, String>()
            trackMap[TEXT_NUMBER] = textNumber.toString()
            trackMap[SELECT_TEXT_NUM] = selectTextNum.toString()
            trackMap[OPERATION_TYPE] = operationType.type
            trackMap[SPLIT_SCREEN] = splitScreenValue
            putAppAndActivityName(trackMap)
            sendEvent(ctx = context, trackMap = trackMap)
        }
    }


    @JvmStatic
    private fun putAppAndActivityName(trackMap: HashMap<String, String>) {
        // Which activity singleton supplies the view model depends on
        // CommonUtils.isOverUAndNoPad(false); the other activity's instance is not consulted.
        val viewModel = if (CommonUtils.isOverUAndNoPad(false)) {
            SylaBexMainActivityAlert.getInstance()?.mViewModel
        } else {
            SylaBexMainActivity.getInstance()?.mViewModel
        }
        // Without a live view model the two name fields are left out, and the caller still sends
        // the event.
        if (viewModel == null) {
            Logger.w("ParticipleTextTrack", "viewModel is null")
            return
        }
        val appName = viewModel.mDirectIntentData.mAppName
        val activityName = viewModel.mDirectIntentData.mActivityName
        trackMap["app_name"] = appName
        trackMap["activity_name"] = activityName
    }

    private fun sendEvent(ctx: Context, trackMap: Map<String, String>) {
        AnalyticsReporter.reportEvent(context = ctx, eventId = TEXT_TOTAL_EVENT_ID, eventName = TEXT_TOTAL_EVENT_NAME, trackMap = trackMap)
    }

    @JvmStatic
    fun formatTypeCount(type: String, count: Int): String = "$type,$count"

}
