/*
 * Keeps lazily created NLP, intent, NER and schedule clients behind one shared instance. Each
 * client is created on its first request and kept until its release method closes it and clears
 * the field. Every getter and release method is synchronized on the instance, so two threads
 * cannot both create or release the same client. startSync syncs only the schedule and NER clients
 * that the requested types need, each at most once per call, and then starts the SyncManager sync.
 */
package com.oplus.ointent.rensalia

import android.content.Context
import com.oplus.aiunit.core.SyncManager
import com.oplus.aiunit.core.callback.SyncCallback
import com.oplus.aiunit.nlp.client.IntentClient
import com.oplus.aiunit.nlp.client.NerClient
import com.oplus.aiunit.nlp.client.NlpClient
import com.oplus.aiunit.nlp.client.ScheduleClient
import com.oplus.ointent.api.config.IntentType
import app.util2.Logger
class AISingleton{
    private var nlpClient : NlpClient ? = null
    private var intentClient : IntentClient ? = null
    private var nerClient : NerClient ? = null
    private var scheduleClient : ScheduleClient ? = null

    /**
     * Only the first caller's Context is used; later calls get the cached client whatever Context
     * they pass, until its release method clears it, and the other getters work the same way.
     */
    @Synchronized
    fun getNlpClient(context: Context): NlpClient {
        var client = nlpClient
        if(client == null){
            client = NlpClient(context).also { nlpClient = it }
        }
        return client
    }

    @Synchronized
    fun getIntentClient(context: Context): IntentClient {
        var client = intentClient
        if(client == null){
            client = IntentClient(context).also { intentClient = it }
        }
        return client
    }

    @Synchronized
    fun getNerClient(context: Context): NerClient {
        var client = nerClient
        if(client == null){
            // The NER client is created with "ner_text_intent", the same key that startSync uses
            // to record it.
            client = NerClient(context, "ner_text_intent").also { nerClient = it }
        }
        return client
    }

    @Synchronized
    fun getScheduleClient(context: Context): ScheduleClient {
        var client = scheduleClient
        if(client == null){
            client = ScheduleClient(context).also { scheduleClient = it }
        }
        return client
    }

    /**
     * Releasing clears the field, so the next getter call builds a new client, and a second
     * release with nothing cached does nothing.
     */
    @Synchronized
    fun releaseNlpClient() {
        nlpClient?.release()
        nlpClient = null
    }

    @Synchronized
    fun releaseIntentClient() {
        intentClient?.release()
        intentClient = null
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
    fun startSync(context: Context, typeArr : Array<IntentType>, useLocalCalendar : Boolean, callback: SyncCallback) {
        Logger.info("AISingleton", "startSync ${typeArr.contentToString()}")
        // The record keeps each client to one sync per call, so [NER, ADDRESS, SCHEDULE,
        // SCHEDULE_COMPAT] syncs the NER client once and the schedule client once.
        val syncRecord = HashMap<String, Boolean>()
        for(type : IntentType in typeArr){
            when(type){
                IntentType.SCHEDULE, IntentType.SCHEDULE_COMPAT -> {
                    if(syncRecord["nlp_schedule"] != true){
                        getScheduleClient(context).sync()
                        syncRecord["nlp_schedule"] = true
                    }
                }
                IntentType.NER, IntentType.ID_NUM, IntentType.BANK_NUM,
                    IntentType.FIGHT_NUM, IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM,
                    IntentType.ADDRESS -> {
                    if(syncRecord["ner_text_intent"] != true){
                        getNerClient(context).sync()
                        syncRecord["ner_text_intent"] = true
                    }
                }
                else -> {}
            }
        }
        // This runs on every call, even when no type needed a client sync, for example with an
        // empty typeArr.
        SyncManager.startSync(context, callback, useLocalCalendar)
    }

    companion object{
        /**
         * SYNCHRONIZED lazy mode creates exactly one instance on first access.
         */
        val instance : AISingleton by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AISingleton() }
    }
}
