/*
 * Keeps one shared manager that turns lists of intent types into detectors, caches scenes by name,
 * and owns the background executor and trigger scheduler. Types are grouped by detector name, and
 * each group becomes one detector limited to its types. The detectors are either linked into a
 * chain or returned as a plain list. Scenes are created once per name and reused until release2
 * releases them, shuts down the executor, drops the config and stops the scheduler. A service
 * disconnect can schedule a reconnect trigger, which restarts the AI service only if the config,
 * SDK level, trigger flag and time window allow it.
 */
package com.oplus.ointent.detect.scene

import android.content.Context
import android.os.Build
import com.oplus.aiunit.core.callback.RensaLiaCallback
import com.oplus.ointent.rensalia.AISingleton
import com.oplus.ointent.rensalia.lanid.LanIdDetector
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.online.OnlineClient
import com.oplus.ointent.regex.rate.CurrencyRateDetector
import com.oplus.ointent.regex.tel.TelPhoneDetector
import com.oplus.ointent.token.TokenDetector
import detector.Detector
import detector.DefaultDetector
import schedule.ScheduleDetector
import address.AddressDetector
import book.BookDetector
import email.EmailDetector
import ner.NerDetector
import unit.UnitDetector
import weburl.WebUrlDetector
import app.util2.Logger
import util.TimeUtil
import config.SceneConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/**
 * 相对于Scene: 更重一层的场景。用于连接多个Scene
 */
class SceneManager
{
    companion object {

        /**
         * The SYNCHRONIZED lazy delegate builds the instance on first access from any thread.
         * Other threads block until it exists, so all callers share one manager.
         */
        val INSTANCE: SceneManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SceneManager()
        }

        // 支持的类型
        val intentTypes = arrayOf(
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
            IntentType.TRANSLATE,
        )

        /**
         * Type 0 is the start trigger and type 1 the reconnect trigger, and each is gated by its
         * own config flag. The checks run in order: config, SDK level, context, flag, time
         * parsing, time window. The first that fails returns silently; only the SDK check logs.
         */
        private fun performTrigger(manager: SceneManager, type: Int) {
            val sceneConfig = manager.sceneConfig ?: return
            val os = Build.VERSION.SDK_INT
            if (os < sceneConfig.minSdkVersion) {
                Logger.error("SceneManager", "triggerDelay cancel for os $os <= ${sceneConfig.minSdkVersion}")
                return
            }
            val context = manager.context ?: return
            if (type == 0 && !sceneConfig.startTriggerEnabled) {
                return
            }
            if (type == 1 && !sceneConfig.reconnectTriggerEnabled) {
                return
            }
            val startTime = TimeUtil.parseTime(sceneConfig.startTime)
            val endTime = TimeUtil.parseTime(sceneConfig.endTime)
            // A negative parse result is treated as an unusable time, so the trigger is dropped
            // rather than run against a bad window.
            if (startTime < 0 || endTime < 0) {
                return
            }
            val curTime = TimeUtil.currentTime()
            // 不在触发时间内
            if (startTime > curTime || curTime > endTime) {
                return
            }
            // Passing serviceCallback means a later disconnect can schedule another reconnect
            // trigger. This repeats for as long as reconnectTriggerEnabled stays true.
            AISingleton.instanceLazy.startSync(
                context,
                sceneConfig.serviceParam,
                Logger.isDebug(),
                manager.serviceCallback
            )
        }
    }

    private var context: Context? = null
    private var sceneConfig: SceneConfig? = null
    private  var executor: ExecutorService? = null
    private var scheduler: ScheduledExecutorService? = null
    // Written only inside the synchronized getOrCreateScene and release2.
    private val scenes = ConcurrentHashMap<String, Scene>()

    // Detectors are linked with setNext in the grouping map's order, which mutableMapOf keeps as
    // the first appearance of each detector name. Example: [PHONE, UNIT_WEIGHT, EMAIL, UNIT_AREA]
    // gives TelPhone → Unit (supports WEIGHT, AREA) → Email. An empty array returns null.
    fun createChain(typeList: Array<IntentType>, context: Context): Detector? {
        val detectorList = groupByDetector(typeList)
        var first: Detector? = null
        var prev: Detector? = null
        detectorList.forEach {
            val detector = createDetector(it.key, context)
            if (first == null) {
                first = detector
            } else {
                prev?.setNext(detector)
            }
            prev = detector

            if (it.value.isNotEmpty()) {
                // setSupports limits the detector to the types grouped under its name.
                detector.setSupports(it.value)
            }
        }
        Logger.debug("SceneManager", "createChain ($first)")
        return first
    }

    // Uses the same grouping and order as createChain, but the detectors are left unlinked.
    fun createDetectorList(typeList: Array<IntentType>, context: Context): List<Detector> {
        val detectorList = groupByDetector(typeList)
        val list = mutableListOf<Detector>()
        detectorList.forEach {
            val detector = createDetector(it.key, context)
            if (it.value.isNotEmpty()) {
                detector.setSupports(it.value)
            }
            list.add(detector)
        }
        Logger.debug("SceneManager", "createsDetectorList ($list)")
        return list
    }

    // Synchronized so that two threads asking for the same name get the same instance. The three
    // built-in names map to fixed scene classes, and any other name becomes a CustomScene. The
    // types argument only matters when a CustomScene is first created; it is ignored once the name
    // is cached.
    @Synchronized
    fun getOrCreateScene(context: Context, name: String, types: Array<IntentType>?): Scene {
        var scene = scenes[name]
        if (scene == null) {
            scene = when (name) {
                "CLIPBOARD" -> ClipboardScene(context)
                "SCREEN_OCR" -> ScreenOcrScene(context)
                "DEFAULT" -> DefaultScene(context)
                else -> CustomScene(context, name, types)
            }
            scenes[name] = scene
        }
        return scene
    }

    // Passes null types, so a name that is not built in produces a CustomScene with no types.
    fun getSceneFor(scene: IntentScene, context: Context): Scene {
        return getOrCreateScene(context, scene.name, null)
    }

    // Duplicate types are dropped within a group. Example: [EMAIL, EMAIL] gives {"EmailDetector":
    // [EMAIL]}.
    private fun groupByDetector(typeList: Array<IntentType>): MutableMap<String, MutableList<IntentType>> {
        val result = mutableMapOf<String, MutableList<IntentType>>()
        typeList.forEach {
            val name = detectorNameFor(it)
            var list = result[name]
            if (list == null) {
                list = mutableListOf()
                result[name] = list
            }
            if (!list.contains(it)) {
                list.add(it)
            }
        }
        return result
    }

    private fun detectorNameFor(type: IntentType): String {
        // This when has no else branch, so it compiles only while it covers every IntentType
        // value; a new value needs a branch here. UNKNOWN yields "unknown", which createDetector
        // sends to DefaultDetector.
        return when (type) {
            IntentType.PHONE -> "TelPhoneDetector"
            IntentType.EMAIL -> "EmailDetector"
            IntentType.WEB_URL -> "WebUrlDetector"
            IntentType.UNIT_WEIGHT -> "UnitDetector"
            IntentType.UNIT_LENGTH -> "UnitDetector"
            IntentType.UNIT_AREA -> "UnitDetector"
            IntentType.UNIT_VOLUME -> "UnitDetector"
            IntentType.UNIT_TEMPERATURE -> "UnitDetector"
            IntentType.UNIT_POWER -> "UnitDetector"
            IntentType.UNIT_SPEED -> "UnitDetector"
            IntentType.UNIT_PRESSURE -> "UnitDetector"
            IntentType.CURRENCY_RATE -> "CurrencyRateDetector"
            IntentType.BOOK -> "BookDetector"
            IntentType.SCHEDULE -> "ScheduleIntentDetector"
            IntentType.SCHEDULE_COMPAT -> "ScheduleIntentDetector"
            IntentType.NER -> "NerIntentDetector"
            IntentType.ID_NUM -> "NerIntentDetector"
            IntentType.BANK_NUM -> "NerIntentDetector"
            IntentType.FIGHT_NUM -> "NerIntentDetector"
            IntentType.TRAIN_NUM -> "NerIntentDetector"
            IntentType.EXPRESS_NUM -> "NerIntentDetector"
            IntentType.ADDRESS -> "NerIntentDetector"
            IntentType.TRANSLATE -> "LanIDDetector"
            IntentType.TOKEN -> "TokenDetector"
            IntentType.UNKNOWN -> "unknown"
        }
    }

    // Any name without its own branch falls through to DefaultDetector, so this never fails on an
    // unexpected name.
    private fun createDetector(name: String, context: Context): Detector {
        return when(name) {
            "ScheduleIntentDetector" -> {
                return ScheduleDetector(context)
            }
            "AddressIntentDetector" -> {
                return AddressDetector(context)
            }
            "BookDetector" -> {
                return BookDetector(context)
            }
            "TelPhoneDetector" -> {
                return TelPhoneDetector(context)
            }
            "WebUrlDetector" -> {
                return WebUrlDetector(context)
            }
            "EmailDetector" -> {
                return EmailDetector(context)
            }
            "LanIDDetector" -> {
                return LanIdDetector(context)
            }
            "CurrencyRateDetector" -> {
                return CurrencyRateDetector(context)
            }
            "NerIntentDetector" -> {
                return NerDetector(context)
            }
            "UnitDetector" -> {
                return UnitDetector(context)
            }
            "TokenDetector" -> {
                return TokenDetector(context)
            }
            else -> DefaultDetector(context)
        }
    }

    @Synchronized
    fun shutdownScheduler() {
        // Shuts down only a scheduler that is still running, then clears the field. After that,
        // scheduleTrigger does nothing until a scheduler is assigned again.
        scheduler?.let {
            if (!it.isShutdown) {
                try {
                    scheduler?.shutdown()
                } catch (throwable: Exception) {
                } finally {
                    scheduler = null
                }
            }
        }
    }

    // The delay is in seconds. Nothing is scheduled when scheduler is null.
    private fun scheduleTrigger(delay: Long, type: Int) {
        scheduler?.schedule({
            performTrigger(this, type)
        }, delay, TimeUnit.SECONDS)
    }

    // Creates the cached thread pool lazily and under the lock, so concurrent first calls share
    // one pool. After release2 clears the field, the next call builds a fresh pool.
    @Synchronized
    fun getExecutor(): ExecutorService {
        return executor ?: Executors.newCachedThreadPool(DetectThreadFactory()).apply {
            executor = this
        }
    }

    // Any throwable from OnlineClient becomes null, so callers see failure and "no disabled types"
    // the same way.
    fun getOnlineDisabledTypes(): Array<IntentType>? {
        return try {
            OnlineClient.INSTANCE.onlineDisabled
        } catch (err: Throwable) {
            null
        }
    }

    // Scenes are released and cleared first, then the executor is shut down, which stops new tasks
    // without interrupting running ones. The config is dropped next, and the scheduler is stopped
    // last.
    @Synchronized
    fun release2() {
        Logger.info("SceneManager", "release")
        scenes.values.forEach {
            it.release()
        }
        scenes.clear()

        executor?.let {
            if (!it.isShutdown) {
                try {
                    executor?.shutdown()
                } catch (ignore: Exception) {
                } finally {
                    executor = null
                }
            }
        }

        // With the config null, a trigger already queued returns at its first check, and
        // onServiceDisconnect schedules nothing.
        sceneConfig = null
        shutdownScheduler()
    }

    // Connect and connect-failure events are ignored; only a disconnect acts, by scheduling a type
    // 1 trigger after reconnectDelay.
    private val serviceCallback = object : RensaLiaCallback {
        override fun onServiceConnect() {}

        override fun onServiceConnectFailed(errcode: Int) {}

        override fun onServiceDisconnect() {
            Logger.debug("SceneManager", "onServiceDisconnect")
            val sceneConfig = this@SceneManager.sceneConfig ?: return
            if (sceneConfig.reconnectTriggerEnabled) {
                scheduleTrigger(sceneConfig.reconnectDelay, 1)
            }
        }
    }

    // Names threads from a per-factory counter: "SceneManager-Detect-0", then "-1", and so on.
    // getExecutor makes a new factory for each new pool, so numbering restarts at 0 after a
    // release.
    class DetectThreadFactory : ThreadFactory {
        private var threadNumber = 0
        override fun newThread(r: Runnable): Thread {
            val name = "SceneManager-Detect-$threadNumber"
            threadNumber++
            return Thread(r, name)
        }
    }
}
