/*
 * Keeps one lazily created client per NLP capability and hands out the same instance until its
 * release method clears it, so later calls build a fresh one. Every getter, release method and
 * startSync is synchronized on the manager, so concurrent callers share one client per field. The
 * unitClient and addressClient fields are both AddressClient instances, held and released
 * separately. startSync maps the requested intent types onto the schedule and NER clients, starts
 * each needed client, and then starts AiUnitManager with the caller's callback.
 */
package intent.rensalia

import android.content.Context
import app.util3.TagLog
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.core.callback.RensaLiaCallback
import com.oplus.aiunit.nlp.client.AddressClient
import com.oplus.aiunit.nlp.client.NerClient
import com.oplus.aiunit.nlp.client.ScheduleClient
import com.oplus.aiunit.nlp.client.AddressClient as UnitClient
import com.oplus.ointent.api.config.IntentType

class NlpClientManager {
    private var unitClient: UnitClient? = null
    private var scheduleClient: ScheduleClient? = null
    private var nerClient: NerClient? = null
    private var addressClient: AddressClient? = null

    @Synchronized
    fun getUnitClient(context: Context): UnitClient {
        // Get-or-create: the also block stores the new client, so later calls return it until
        // releaseUnitClient runs.
        return unitClient ?: UnitClient(context).also { unitClient = it }
    }

    @Synchronized
    fun getAddressClient(context: Context): AddressClient {
        return addressClient ?: AddressClient(context).also { addressClient = it }
    }

    @Synchronized
    fun getNerClient(context: Context): NerClient {
        // Every entity-style intent type shares this one NER client, built with the
        // "ner_text_intent" model name, the same key that startSync dedupes on.
        return nerClient ?: NerClient(context, "ner_text_intent").also { nerClient = it }
    }

    @Synchronized
    fun getScheduleClient(context: Context): ScheduleClient {
        return scheduleClient ?: ScheduleClient(context).also { scheduleClient = it }
    }

    @Synchronized
    fun releaseUnitClient() {
        unitClient?.release()
        // Clearing the field after release keeps the getter from handing back a released client.
        unitClient = null
    }

    @Synchronized
    fun releaseAddressClient() {
        addressClient?.release()
        addressClient = null
    }

    @Synchronized
    fun releaseNerClient() {
        nerClient?.release()
        nerClient = null
    }

    @Synchronized
    fun releaseScheduleClient() {
        scheduleClient?.release()
        scheduleClient = null
    }

    @Synchronized
    fun startSync(context: Context, typeArr: Array<IntentType>, sync: Boolean, callback: RensaLiaCallback) {
        // The getters called inside are also synchronized, but the JVM monitor is reentrant, so
        // the nested calls do not deadlock.
        TagLog.logInfo("AISingleton", "startSync ${typeArr.contentToString()}")
        // Each capability is started at most once per call
        val map = HashMap<String, Any>()
        for (intentType in typeArr) {
            when (intentType) {
                IntentType.SCHEDULE, IntentType.SCHEDULE_COMPAT -> {
                    // An unseen key returns null, which is not equal to true, so the first match
                    // starts the client. For example, [SCHEDULE, SCHEDULE_COMPAT] starts the
                    // schedule client once.
                    if (map["nlp_schedule"] == true) continue
                    getScheduleClient(context).start()
                    map["nlp_schedule"] = true
                }
                IntentType.NER, IntentType.ID_NUM, IntentType.BANK_NUM, IntentType.FIGHT_NUM,
                IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM, IntentType.ADDRESS -> {
                    if (map["ner_text_intent"] == true) continue
                    getNerClient(context).start()
                    map["ner_text_intent"] = true
                }
                else -> {}
            }
        }
        // This runs even when typeArr is empty or holds only unmapped types, in which case no
        // client is started.
        AiUnitManager.start(context, callback, sync)
    }

    companion object {
        /**
         * The process-wide singleton is built once on first access, with the lazy initializer
         * guarded by a lock.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NlpClientManager() }
        fun getInstanceLazy(): NlpClientManager = instance
    }
}
