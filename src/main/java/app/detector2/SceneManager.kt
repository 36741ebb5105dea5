/*
 * Builds intent detectors, caches one scene detector per scene name, and runs a timed trigger that
 * starts an NLP sync. Intent types are mapped to detector names and grouped in first-seen order.
 * Each group becomes one detector, either linked into a chain or returned in a list. The trigger
 * runs from the service callback through scheduleTrigger to runTrigger, which checks the OS level,
 * the enabled flags and a time window before calling startSync. release2 tears everything down and
 * clears the config, which stops later triggers.
 */
package app.detector2

import android.content.Context
import android.os.Build
import app.email.EmailDetector
import app.token.TokenDetector
import app.unit.UnitDetector
import app.util3.TagLog
import app.util3.TimeUtil
import com.oplus.aiunit.core.callback.RensaLiaCallback
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.online.OnlineClient
import com.oplus.ointent.regex.rate.CurrencyRateDetector
import com.oplus.ointent.regex.tel.TelPhoneDetector
import intent.rensalia.NlpClientManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import app.book.BookDetector
import web.detect.WebUrlDetector
import intent.address.AddressIntentDetector
import app.lanid.LanIDDetector
import app.intent2.NerIntentDetector
import schedule.ScheduleIntentDetector
import app.detect.BaseDetector
import app.detect.UnknownDetector as FallbackDetector
import app.config.SceneConfig
import com.oplus.ointent.detect.scene.IntentScene as SceneType

class SceneManager {

    companion object {

        /**
         * Lazy with SYNCHRONIZED mode, so concurrent first accesses still construct only one
         * SceneManager.
         */
        val instance: SceneManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SceneManager()
        }

        /**
         * Grouped by groupByDetector, these twelve types give nine detectors, because ID_NUM,
         * BANK_NUM, NER and ADDRESS all share NerIntentDetector.
         */
        val intentTypes: Array<IntentType> = arrayOf(
            IntentType.TOKEN,
            IntentType.EMAIL,
            IntentType.WEB_URL,
            IntentType.PHONE,
            IntentType.BOOK,
            IntentType.CURRENCY_RATE,
            IntentType.ID_NUM,
            IntentType.BANK_NUM,
            IntentType.NER,
            IntentType.SCHEDULE,
            IntentType.ADDRESS,
            IntentType.TRANSLATE
        )
    }

    /**
     * Keyed by scene name. getOrCreateScene fills it and release2 releases every entry before
     * clearing it.
     */
    private val detectorCache = ConcurrentHashMap<String, Detector>()
    private var scheduler: ScheduledExecutorService? = null
    private var workExecutor: ExecutorService? = null
    private var context: Context? = null
    private var sceneConfig: SceneConfig? = null
    /**
     * Passed to startSync in runTrigger, so a service disconnect loops back into a delayed trigger
     * (type 1) after config.delaySeconds.
     */
    private var serviceCallback: RensaLiaCallback = object : RensaLiaCallback {
        override fun onServiceConnect() {}

        override fun onServiceConnectFailed(errorCode: Int) {}

        override fun onServiceDisconnect() {
            TagLog.logDebug("SceneManager", "onServiceDisconnect")
            // After release2 has cleared sceneConfig, a disconnect schedules nothing.
            val config = sceneConfig ?: return
            if (config.isDelayEnabled()) {
                scheduleTrigger(config.delaySeconds, 1)
            }
        }
    }

    /**
     * Every call returns a new instance. Any name not listed, including "unknown" from
     * IntentType.UNKNOWN, becomes a FallbackDetector.
     */
    private fun createDetector(name: String, context: Context): BaseDetector {
        return when (name) {
            "TokenDetector" -> TokenDetector(context)
            "EmailDetector" -> EmailDetector(context)
            "WebUrlDetector" -> WebUrlDetector(context)
            "TelPhoneDetector" -> TelPhoneDetector(context)
            "BookDetector" -> BookDetector(context)
            "CurrencyRateDetector" -> CurrencyRateDetector(context)
            "LanIDDetector" -> LanIDDetector(context)
            "NerIntentDetector" -> NerIntentDetector(context)
            "ScheduleIntentDetector" -> ScheduleIntentDetector(context)
            "AddressIntentDetector" -> AddressIntentDetector(context)
            "UnitDetector" -> UnitDetector(context)
            else -> FallbackDetector(context)
        }
    }

    /**
     * Has no else branch, so it must name every IntentType. Several types share one detector name,
     * and that sharing is what groupByDetector merges.
     */
    private fun detectorNameFor(type: IntentType): String {
        return when (type) {
            IntentType.TOKEN -> "TokenDetector"
            IntentType.EMAIL -> "EmailDetector"
            IntentType.WEB_URL -> "WebUrlDetector"
            IntentType.PHONE -> "TelPhoneDetector"
            IntentType.BOOK -> "BookDetector"
            IntentType.CURRENCY_RATE -> "CurrencyRateDetector"
            IntentType.TRANSLATE -> "LanIDDetector"
            IntentType.SCHEDULE -> "ScheduleIntentDetector"
            // SCHEDULE and SCHEDULE_COMPAT share one detector, so a list holding both yields a
            // single ScheduleIntentDetector supporting both.
            IntentType.SCHEDULE_COMPAT -> "ScheduleIntentDetector"
            IntentType.NER,
            IntentType.ID_NUM,
            IntentType.BANK_NUM,
            IntentType.FIGHT_NUM,
            IntentType.TRAIN_NUM,
            IntentType.EXPRESS_NUM,
            IntentType.ADDRESS -> "NerIntentDetector"
            IntentType.UNKNOWN -> "unknown"
            IntentType.UNIT_LENGTH,
            IntentType.UNIT_AREA,
            IntentType.UNIT_VOLUME,
            IntentType.UNIT_WEIGHT,
            IntentType.UNIT_TEMPERATURE,
            IntentType.UNIT_POWER,
            IntentType.UNIT_SPEED,
            IntentType.UNIT_PRESSURE -> "UnitDetector"
        }
    }

    /**
     * Example: [EMAIL, ID_NUM, EMAIL, ADDRESS] gives {EmailDetector: [EMAIL], NerIntentDetector:
     * [ID_NUM, ADDRESS]}. LinkedHashMap keeps groups in first-appearance order, which sets chain
     * and list order.
     */
    private fun groupByDetector(types: Array<IntentType>): LinkedHashMap<String, ArrayList<IntentType>> {
        val groups = LinkedHashMap<String, ArrayList<IntentType>>()
        for (type in types) {
            val name = detectorNameFor(type)
            val list = groups.getOrPut(name) { ArrayList() }
            // Drops repeated types so each detector's supports list holds no duplicates.
            if (type !in list) {
                list.add(type)
            }
        }
        return groups
    }

    /**
     * Does nothing while scheduler is null or after shutdownScheduler. The type is 0 for immediate
     * and 1 for delayed, as gated in runTrigger.
     */
    private fun scheduleTrigger(delaySeconds: Long, type: Int) {
        val sched = scheduler ?: return
        sched.schedule(Runnable { runTrigger(type) }, delaySeconds, TimeUnit.SECONDS)
    }

    private fun runTrigger(type: Int) {
        val config = sceneConfig ?: return
        // Cancels the trigger when the device SDK level is below config.minOsVersion.
        val currentOS = Build.VERSION.SDK_INT
        if (currentOS < config.minOsVersion) {
            TagLog.logWarn("SceneManager", "triggerDelay cancel for os $currentOS <= ${config.minOsVersion}")
            return
        }

        val ctx = context ?: return
        // Type 0 needs the immediate flag and type 1 the delay flag. Any other type value passes
        // both checks.
        if (type == 0 && !config.isImmediateEnabled()) return
        if (type == 1 && !config.isDelayEnabled()) return

        // Only trigger inside the configured time window (minutes of the day)
        val startMin = TimeUtil.parseMinuteOfDay(config.startTime)
        val endMin = TimeUtil.parseMinuteOfDay(config.endTime)
        // A negative result from either parse cancels the trigger.
        if (startMin < 0 || endMin < 0) return
        val nowMin = TimeUtil.currentMinuteOfDay()
        // Inclusive window. A window that wraps midnight never matches: with start 1320 and end
        // 360, now 1380 is past end and now 100 is before start.
        if (nowMin < startMin || nowMin > endMin) return

        NlpClientManager.getInstanceLazy().startSync(ctx, config.triggerTypes, TagLog.isDebugEnabled, serviceCallback)
    }

    /**
     * The first group's detector is the head, and each later one is attached to its predecessor
     * via setNext. Returns null when typeList is empty.
     */
    fun createChain(typeList: Array<IntentType>, context: Context): BaseDetector? {
        var first: BaseDetector? = null
        var previous: BaseDetector? = null

        for ((name, types) in groupByDetector(typeList)) {
            val detector = createDetector(name, context)
            if (first == null) {
                first = detector
            } else {
                previous?.setNext(detector)
            }
            if (types.isNotEmpty()) {
                detector.setSupports(types)
            }
            previous = detector
        }
        TagLog.logDebug("SceneManager", "createChain ($first)")
        return first
    }

    /**
     * Same grouping and order as createChain, but the detectors are left unlinked.
     */
    fun createDetectorList(typeList: Array<IntentType>, context: Context): List<BaseDetector> {
        val detectors = ArrayList<BaseDetector>()
        for ((name, types) in groupByDetector(typeList)) {
            val detector = createDetector(name, context)
            if (types.isNotEmpty()) {
                detector.setSupports(types)
            }
            detectors.add(detector)
        }
        TagLog.logDebug("SceneManager", "createsDetectorList ($detectors)")
        return detectors
    }

    @Synchronized
    fun getOrCreateScene(context: Context, name: String, typeList: Array<IntentType>?): Detector {
        var detector = detectorCache[name]
        if (detector == null) {
            detector = when (name) {
                "DEFAULT" -> DefaultDetector(context)
                "CLIPBOARD" -> ClipboardDetector(context)
                "SCREEN_OCR" -> ScreenOcrDetector(context)
                else -> SpecificDetector(context, name, typeList)
            }
            detectorCache[name] = detector
        }
        return detector
    }

    fun getScene(scene: SceneType, context: Context): Detector {
        // Passes a null typeList, so a scene name outside the three built-ins becomes a
        // SpecificDetector with no list.
        return getOrCreateScene(context, scene.name, null)
    }

    @Synchronized
    fun shutdownScheduler() {
        val sched = scheduler
        if (sched != null && !sched.isShutdown) {
            try {
                sched.shutdown()
            } catch (e: Exception) {
                // ignore
            } finally {
                // Cleared in finally, so even if shutdown throws, later scheduleTrigger calls
                // become no-ops.
                scheduler = null
            }
        }
    }

    @Synchronized
    fun getWorkExecutor(): ExecutorService {
        var executor = workExecutor
        if (executor == null) {
            // Created lazily. After release2 nulls it, the next call builds a fresh pool.
            executor = Executors.newCachedThreadPool(DetectThreadFactory())
            workExecutor = executor
        }
        return executor
    }

    fun getOnlineDisabledTypes(): Array<IntentType>? {
        return try {
            // Any Throwable from OnlineClient, errors included, yields null rather than
            // propagating.
            OnlineClient.INSTANCE.onlineDisabled
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Releases each cached detector before clearing the map, then shuts down the work pool without
     * waiting. Nulling sceneConfig makes pending runTrigger calls and later disconnects return
     * early.
     */
    @Synchronized
    fun release2() {
        TagLog.logInfo("SceneManager", "release")
        for ((_, detector) in detectorCache) {
            detector.release()
        }
        detectorCache.clear()
        val executor = workExecutor
        if (executor != null && !executor.isShutdown) {
            try {
                executor.shutdown()
            } catch (e: Exception) {
            } finally {
                workExecutor = null
            }
        }
        sceneConfig = null
        shutdownScheduler()
    }

    class DetectThreadFactory : java.util.concurrent.ThreadFactory {
        private var threadCount = 0

        override fun newThread(runnable: Runnable): Thread {
            // Threads are named SceneManager-Detect-0, -1 and so on, in creation order.
            return Thread(runnable, "SceneManager-Detect-${threadCount++}")
        }
    }
}
