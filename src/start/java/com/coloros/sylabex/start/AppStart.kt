package com.coloros.sylabex.start

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.coloros.sylabex.SylaBexService
import com.coloros.sylabex.ui.custom.WordSegmentView
import com.oplus.supertext.core.view.supertext.SuperTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubs.cloud.LocalCloud
import stubs.device.DeviceApps
import stubs.host.MediaStoreProvider
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command's host: delivers the intent named by the system properties (action, extras,
 * screen, tap, png) to the app as the system would, runs the main looper and prints what the app shows.
 * Tests use [AppHost] the same way.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        if (System.getProperty("log") != null) ShadowLog.stream = System.out
        // the device's screen (Robolectric qualifiers such as w400dp-h900dp; a phone's by default), set before the app shows anything
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers") ?: "w411dp-h914dp-xxhdpi")
        val intent = AppHost.intentOf(
            System.getProperty("action"),
            System.getProperty("extras").orEmpty(),
        )
        // an explicit component of the app (a class name; a leading '.' is under the app's package)
        System.getProperty("component")?.let { name ->
            intent.setClassName("com.coloros.sylabex", if (name.startsWith(".")) "com.coloros.sylabex$name" else name)
        }
        System.getProperty("screen")?.let { AppHost.setScreen(it) }
        System.getProperty("audio")?.let { MediaHost.setAudio(it) }
        val host = AppHost()
        System.getProperty("wait")?.let { host.holdMillis = (it.toDouble() * 1000).toLong() }
        // the seconds the app runs before what it shows is printed, even while it still works (a reading, a recording)
        System.getProperty("step")?.let { host.stepMillis = (it.toDouble() * 1000).toLong(); host.holdMillis = host.stepMillis }
        System.getProperty("grant")?.split(';')?.filter { it.isNotEmpty() }?.let { host.grant(*it.toTypedArray()) }
        System.getProperty("installed")?.split(';')?.filter { it.isNotEmpty() }?.forEach { host.install(it) }
        System.getProperty("handles")?.split(';')?.filter { it.isNotEmpty() }?.forEach { host.handle(it) }
        if (System.getProperty("car") == "connected") host.connectCar()
        // a provider call alone (another app calling the app) starts nothing
        val call = System.getProperty("call")?.split(';')
        if (call == null || listOf("action", "extras", "component", "screen").any { System.getProperty(it) != null }) {
            host.deliver(intent)
            host.print()
        }
        // an intent that another app or the system then sends to a component of the app: `component;key=value;...`
        System.getProperty("then")?.let { then ->
            val name = then.substringBefore(';')
            host.deliver(AppHost.intentOf(null, then.substringAfter(';', "")).setClassName("com.coloros.sylabex",
                if (name.startsWith(".")) "com.coloros.sylabex$name" else name))
            host.print()
            // the screen shows it before the user taps (a view such as the clip frame takes its area when drawn)
            host.savePng(File(System.getProperty("png") ?: "target/screen.png"))
        }
        System.getProperty("tap")?.split(';')?.filter { it.isNotEmpty() }?.forEach { text ->
            println("== tap \"$text\": " + if (host.tap(text)) "done" else "no such view")
            host.print()
        }
        if (call != null) {
            val caller = System.getProperty("caller")?.split(';')?.filter { it.isNotEmpty() }.orEmpty()
            val extras = AppHost.intentOf(null, System.getProperty("call_extras").orEmpty()).extras
            println("== call ${call.joinToString(" ")}: " + runCatching {
                host.call(call[0], call.getOrElse(1) { "" }, call.getOrNull(2), extras,
                    caller.firstOrNull() ?: host.context.packageName, *caller.drop(1).toTypedArray())
            }.fold({ it.toString() }, { "failed: $it" }))
            host.settle()
            host.print()
        }
        host.savePng(File(System.getProperty("png") ?: "target/screen.png"))
    }
}

/** Delivers intents to the app under Robolectric and reads back what it shows. */
class AppHost {
    val context: Context = RuntimeEnvironment.getApplication()
    val cloud: String = LocalCloud.start()

    init {
        // the system media provider, which the host lacks (stubs.host.MediaStoreProvider)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }
    /** The stand-ins of outside apps' services (installOutsideApps), by "package/action". */
    private val outsideServices = mutableMapOf<String, String>()
    /** The stand-ins of outside apps' screens (installOutsideActivities), by their component in that app. */
    private val outsideActivities = mutableSetOf<ComponentName>()
    private val launched = mutableListOf<Any>()
    private val activities = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()
    private val seenToasts = mutableSetOf<Toast>()
    val startedIntents = mutableListOf<Intent>()

    init {
        // each host is a fresh start of the app: no screenshot kept from an earlier run
        app.music.ScreenShotCache.clear()
        // nor database rows (questionnaire exposures) of an earlier host: the app's database instance outlives it
        Thread { com.coloros.sylabex.repository.db.DirectDataBase.getInstance().clearAllTables() }.apply { start(); join() }
        failBindsToAbsentApps()
        installDeviceApps()
        installOutsideApps()
        installOutsideActivities()
        MediaHost.install()
    }

    /** Permissions the user has granted the app. */
    fun grant(vararg permissions: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        if (Manifest.permission.SYSTEM_ALERT_WINDOW in permissions) ShadowSettings.setCanDrawOverlays(true)
    }

    /** An app installed on the device. */
    fun install(packageName: String) {
        shadowOf(context.packageManager).installPackage(
            android.content.pm.PackageInfo().apply {
                this.packageName = packageName
                applicationInfo = android.content.pm.ApplicationInfo().apply { this.packageName = packageName; enabled = true }
            }
        )
    }

    /** A car connects to the phone (the car app's stand-in, stubs/com/oplus/ocar). */
    fun connectCar() = com.oplus.ocar.OCarEntryProvider.connect(context)

    /** An app on the device that opens links of [scheme] (views, dials and sends to them): a dialer, a mail app, a browser, a map. */
    fun handle(scheme: String) {
        val app = ComponentName("app.for.$scheme", "app.for.$scheme.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(app)
        shadowOf(context.packageManager).addIntentFilterForActivity(app, IntentFilter().apply {
            listOf(Intent.ACTION_VIEW, Intent.ACTION_DIAL, Intent.ACTION_SENDTO).forEach { addAction(it) }
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme(scheme)
        })
    }

    /**
     * A `ContentResolver.call` that the app [caller] (installed if need be) makes, holding [permissions]; returns the
     * provider's answer.
     */
    fun call(authority: String, method: String, arg: String?, extras: Bundle?, caller: String, vararg permissions: String): Bundle? {
        val uri = Uri.parse("content://$authority")
        val pm = shadowOf(context.packageManager)
        if (pm.getInternalMutablePackageInfo(caller) == null) install(caller)
        // the caller's package holds its permissions (as the package manager checks them) ...
        pm.getInternalMutablePackageInfo(caller).apply {
            val held = requestedPermissions.orEmpty()
            requestedPermissionsFlags = IntArray(held.size) { requestedPermissionsFlags?.getOrNull(it) ?: 0 } +
                IntArray(permissions.size) { PackageInfo.REQUESTED_PERMISSION_GRANTED }
            requestedPermissions = arrayOf(*held, *permissions)
        }
        // ... and so does the calling process, which Robolectric checks as the app's own while the call lasts
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val lent = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }.toTypedArray()
        app.grantPermissions(*lent)
        // as on a phone, a call to an authority that no provider holds fails
        (context.contentResolver.acquireContentProviderClient(uri) ?: throw IllegalArgumentException("Unknown URI $uri")).use { client ->
            client.localContentProvider?.let { Shadow.extract<ShadowContentProvider>(it).setCallingPackage(caller) }
        }
        try {
            return context.contentResolver.call(uri, method, arg, extras)
        } finally {
            app.denyPermissions(*lent)
        }
    }

    /**
     * A bind to an app that is not installed fails, as on a phone (Robolectric would call it connected, with no
     * binder): in the shadow's table of bindable intents, such an intent finds a component declared unbindable.
     */
    private fun failBindsToAbsentApps() {
        val absent = Intent().setComponent(ComponentName("not.installed", "Absent"))
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(absent.component)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(absent, absent.component, null)
        val shadow = Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
        val field = ShadowInstrumentation::class.java.getDeclaredField("serviceConnectionDataForIntent").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val table = field.get(shadow) as Map<Intent.FilterComparison, Any?>
        val unbindable = table[Intent.FilterComparison(absent)]
        field.set(shadow, object : HashMap<Intent.FilterComparison, Any?>(table) {
            override fun getOrDefault(key: Intent.FilterComparison, defaultValue: Any?) =
                super.getOrDefault(key, if (installed(key.intent)) defaultValue else unbindable)
        })
    }

    private fun installed(intent: Intent): Boolean {
        val pkg = intent.component?.packageName ?: intent.`package` ?: return true
        return runCatching { context.packageManager.getPackageInfo(pkg, 0) }.isSuccess
    }

    /** The device's other apps that have no stand-in service here (stubs.device.DeviceApps): installed, with their version. */
    private fun installDeviceApps() {
        val pm = shadowOf(context.packageManager)
        DeviceApps.installed.forEach { app ->
            pm.installPackage(PackageInfo().apply {
                packageName = app.packageName
                longVersionCode = app.versionCode
                applicationInfo = ApplicationInfo().apply { packageName = app.packageName }
            })
        }
    }

    /**
     * The manifest's stand-ins for outside apps (a service with meta-data `outside_package`): that package counts
     * as installed (with the service's meta-data as the app's), and a bind addressed to it with the service's action, or naming the service's class in that
     * package, reaches the stand-in, as it would reach the outside app on a device.
     */
    @Suppress("UNCHECKED_CAST")
    private fun installOutsideApps() {
        val pm = shadowOf(context.packageManager)
        val services = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_SERVICES or PackageManager.GET_META_DATA
        ).services.orEmpty()
        for (info in services) {
            val pkg = info.metaData?.getString("outside_package") ?: continue
            // a flag given as a setting's name (sylabex.*) holds when the start sets that setting, and not to 0
            for (key in info.metaData.keySet().toList()) {
                val setting = (info.metaData.get(key) as? String)?.takeIf { it.startsWith("sylabex.") } ?: continue
                info.metaData.putBoolean(key, System.getProperty(setting).let { it != null && it != "0" })
            }
            installOutside(pkg, info.metaData)
            val cls = Class.forName(info.name) as Class<Service>
            for (filter in pm.getIntentFiltersForService(ComponentName(context, cls))) {
                filter.actionsIterator().forEach { action ->
                    outsideServices["$pkg/$action"] = info.name
                    // addressed to that package, the action resolves to the service there
                    pm.addResolveInfoForIntent(Intent(action).setPackage(pkg), ResolveInfo().apply {
                        serviceInfo = ServiceInfo().apply { packageName = pkg; name = info.name; applicationInfo = ApplicationInfo().apply { packageName = pkg } }
                    })
                    // addressed by package, or by the action and the service's class in that package
                    for (intent in listOf(Intent(action).setPackage(pkg), Intent(action).setClassName(pkg, info.name))) {
                        val binder = Robolectric.buildService(cls, intent).create().get().onBind(intent)
                        shadowOf(RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(pkg, info.name), binder)
                    }
                }
            }
            val explicit = Intent().setComponent(ComponentName(pkg, info.name))
            val binder = Robolectric.buildService(cls, explicit).create().get().onBind(explicit)
            shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(explicit, explicit.component, binder)
        }
    }

    /** An outside app's package: the version of a device app (DeviceApps) stays; the meta-data of its stand-ins add up. */
    private fun installOutside(pkg: String, metaData: Bundle) {
        val before = runCatching { context.packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA) }.getOrNull()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            longVersionCode = before?.longVersionCode ?: 0
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                this.metaData = Bundle(metaData).apply { before?.applicationInfo?.metaData?.let { putAll(it) } }
            }
        })
    }

    /**
     * The manifest's stand-ins for outside apps' screens (an activity with meta-data `outside_package`): they stand in
     * that package with their meta-data and intent filters, and an intent that resolves to one starts the stand-in.
     */
    private fun installOutsideActivities() {
        val pm = shadowOf(context.packageManager)
        val activities = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        ).activities.orEmpty()
        activities.mapNotNull { it.metaData?.getString("outside_package") }.toSet().forEach { installOutside(it, Bundle()) }
        for (info in activities) {
            val pkg = info.metaData?.getString("outside_package") ?: continue
            val component = ComponentName(pkg, info.name)
            pm.addOrUpdateActivity(ActivityInfo(info).apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            pm.getIntentFiltersForActivity(ComponentName(context, info.name)).forEach { pm.addIntentFilterForActivity(component, it) }
            outsideActivities += component
        }
    }

    /** Starts the component the intent resolves to (the entry service when nothing else matches). */
    fun deliver(intent: Intent) {
        // the app the trigger names is the one the user is in: the OS reports it as the top app
        intent.getStringExtra("triggered_app")?.let { inFront(it) }
        intent.setPackage(context.packageName)
        val pm = context.packageManager
        // an intent with neither action nor component is the plain recognition trigger, which the entry receives
        val addressed = intent.action != null || intent.component != null
        val activity = if (addressed) pm.resolveActivity(intent, 0)?.activityInfo else null
        val service = if (activity == null && addressed) pm.resolveService(intent, 0)?.serviceInfo else null
        when {
            activity != null -> launchActivity(intent, activity.name)
            service != null -> launchService(intent, service.name)
            else -> launchService(intent, SylaBexService::class.java.name)
        }
        settle()
    }

    /** The app [packageName] is in front: the top task's activity is its own. */
    private fun inFront(packageName: String) {
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(packageName, "$packageName.Main"); baseActivity = topActivity }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchActivity(intent: Intent, name: String) {
        val cls = Class.forName(name) as Class<Activity>
        intent.component = ComponentName(context, cls)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        activities += controller
        launched += controller.get()
    }

    /** Finished activities are destroyed, as the system does once they leave the screen. */
    private fun destroyFinished(): Boolean {
        val finished = activities.filter { it.get().isFinishing && !it.get().isDestroyed }
        finished.forEach { runCatching { it.pause().stop().destroy() }.onFailure { e -> println("  destroy failed: $e") } }
        return finished.isNotEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchService(intent: Intent, name: String) {
        val cls = Class.forName(name) as Class<Service>
        intent.component = ComponentName(context, cls)
        launched += Robolectric.buildService(cls, intent).create().startCommand(0, launched.size + 1).get()
    }

    /** How long [settle] runs the app at least (the start command's `wait`). */
    var holdMillis = 0L

    /** How long [settle] runs the app at most when set (the start command's `step`), done or not. */
    var stepMillis = 0L

    /**
     * Runs the main looper in step with real time (the app's clock, by which delayed posts go, keeps pace with the
     * recorder and the speaker) until the app has been quiet for a while of that clock (neither the main looper nor
     * one of the app's threads working) and the posts that it holds delayed at that moment have run.
     */
    fun settle(quietMillis: Long = 2500, timeoutMillis: Long = 60000) {
        val looper = shadowOf(Looper.getMainLooper())
        val start = System.currentTimeMillis()
        var real = start
        var lastBusy = SystemClock.uptimeMillis()
        var due = -1L
        while (System.currentTimeMillis() - start < if (stepMillis > 0) stepMillis else maxOf(timeoutMillis, holdMillis)) {
            Thread.sleep(20)
            // what other threads posted meanwhile counts as work until it has run, and so does the work of the app's own threads
            val busy = !looper.isIdle || animating() || appThreadsWorking()
            val now = System.currentTimeMillis()
            looper.idleFor(Duration.ofMillis(now - real))
            real = now
            if (busy) lastBusy = SystemClock.uptimeMillis()
            if (followStarted() or destroyFinished()) lastBusy = SystemClock.uptimeMillis()
            val clock = SystemClock.uptimeMillis()
            if (clock - lastBusy <= quietMillis || System.currentTimeMillis() - start < holdMillis) due = -1
            else if (due < 0) due = looper.lastScheduledTaskTime.toMillis()
            if (due >= 0 && clock >= due) break
        }
    }

    /** Whether an animation that ends runs on the main thread (a guide, a fade, a slide; not a spinner that turns for ever). */
    private fun animating(): Boolean {
        val handler = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null)
        val callbacks = handler.javaClass.getDeclaredField("mAnimationCallbacks").apply { isAccessible = true }.get(handler) as List<*>
        return callbacks.filterIsInstance<Animator>().any { it.totalDuration != Animator.DURATION_INFINITE }
    }

    /** Where the app's and the stand-ins' classes are built (src/main/java and stubs/, beside the AARs' libraries). */
    private val ownClasses = javaClass.classLoader.getResource("com/coloros/sylabex/SylaBexService.class").toString()
        .removeSuffix("com/coloros/sylabex/SylaBexService.class")
    private val libraries = listOf("android.", "androidx.", "com.google.", "com.bumptech.", "com.airbnb.", "io.", "org.")
    private val own = HashMap<String, Boolean>()

    /**
     * Whether a thread other than the main one runs the app's or a stand-in's code (a recognition, a subprocess such
     * as Tesseract, a recording) and is not parked idle waiting for work (a looper's or a pool's queue); the host's
     * cloud servers aside.
     */
    private fun appThreadsWorking(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
        val first = stack.indexOfFirst { frame ->
            own.getOrPut(frame.className) {
                libraries.none { frame.className.startsWith(it) } &&
                    javaClass.classLoader.getResource(frame.className.replace('.', '/') + ".class")?.toString()?.startsWith(ownClasses) == true
            }
        }
        thread != Thread.currentThread() && first >= 0 && stack.none { it.className.startsWith("stubs.cloud.") } &&
            (thread.state == Thread.State.RUNNABLE || stack.take(first).none {
                it.className == "android.os.MessageQueue" && it.methodName == "next" ||
                    it.className.startsWith("java.util.concurrent.") && it.methodName in listOf("take", "poll", "getTask")
            })
    }

    /** Starts the app's own activities and services that the app asked for, as the system would. */
    private fun followStarted(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var any = false
        while (true) {
            val next = app.nextStartedActivity ?: break
            any = true
            startedIntents += next
            println("started activity: " + describe(next))
            val info = context.packageManager.resolveActivity(next, 0)?.activityInfo
            // the app's own activity (a stand-in for an outside app's screen starts only in that app)
            if (info != null && info.packageName == context.packageName && outsideActivities.none { it.className == info.name }) {
                runCatching { launchActivity(next, info.name) }.onFailure { println("  launch failed: $it") }
            } else if (info != null && ComponentName(info.packageName, info.name) in outsideActivities) {
                runCatching { launchActivity(Intent(next), info.name) }.onFailure { println("  launch failed: $it") }
            } else if (MediaHost.answerConsent(launched.filterIsInstance<Activity>().lastOrNull(), next)) {
                println("  screen capture: accepted")
            }
        }
        while (true) {
            val next = app.nextStartedService ?: break
            any = true
            startedIntents += next
            println("started service: " + describe(next))
            val info = context.packageManager.resolveService(next, 0)?.serviceInfo
            // the app's own service, or an outside app's service that a stand-in serves
            val name = if (info != null && info.packageName == context.packageName) info.name else outsideServices["${next.`package`}/${next.action}"]
            if (name != null) {
                runCatching { launchService(next, name) }.onFailure { println("  start failed: $it") }
            }
        }
        return any
    }

    fun describe(intent: Intent): String = buildString {
        append(intent.action ?: "")
        intent.component?.let { append(" ").append(it.flattenToShortString()) }
        intent.data?.let { append(" data=").append(it) }
        intent.extras?.let { b -> append(" extras=").append(b.keySet().associateWith { b.get(it) }) }
    }

    /** The root views of every window the app has added, oldest first. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** Texts shown in a view tree, in drawing order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            // the super text draws the recognised text's selection over the picture: what it holds is shown
            else if (v is SuperTextView) v.getSuperTextFormatText().trim().takeIf { it.isNotEmpty() }?.let { out += it }
            // a word panel draws its words
            else if (v is WordSegmentView) out += words(v).map { it.first }
            else v.contentDescription?.takeIf { it.isNotBlank() }?.let { out += "[$it]" }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun allTexts(): List<String> = windows().flatMap { texts(it) }

    fun newToasts(): List<String> {
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.filter { seenToasts.add(it) }
        return toasts.map { toast ->
            val shadow = Shadow.extract<ShadowToast>(toast)
            val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadow)
            (text as String?) ?: toast.view?.let { texts(it).joinToString(" ") } ?: ""
        }
    }

    fun print() {
        val roots = windows()
        println("== windows: ${roots.size}")
        roots.forEach { root ->
            val title = (root.layoutParams as? android.view.WindowManager.LayoutParams)?.title
            println("-- window $title (${root.javaClass.simpleName})")
            texts(root).forEach { println("   $it") }
        }
        newToasts().forEach { println("toast: $it") }
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
        if (clip != clipboard) println("clipboard: $clip")
        clipboard = clip
    }

    private var clipboard: String? = null

    /**
     * Taps the last-added view whose text is [text] (or a word that a word panel shows, or a text that a super text
     * holds) as a finger does: down and up at its middle through its window. Returns false when none shows.
     */
    fun tap(text: String): Boolean {
        for (root in windows().reversed()) {
            val view = find(root) { it is TextView && it.text?.toString() == text }
                ?: find(root) { it.contentDescription?.toString() == text }
                ?: find(root) { it is WordSegmentView && words(it).any { (word) -> word == text } }
                ?: find(root) { it is TextView && it.text?.toString()?.contains(text) == true }
                ?: continue
            // the screen shows the window before a finger touches it (a word panel finds the touched word among those it drew)
            if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            val rect = if (view is WordSegmentView) Rect(words(view).first { it.first == text }.second).apply { offset(0, -view.scrollY) }
                else Rect(0, 0, view.width, view.height).also { view.requestRectangleOnScreen(Rect(it), true) }
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            // a view that lies outside its window or under another view on this screen (a small one) cannot be
            // touched: it is clicked
            val landed = hit(root, rect.centerX() + location[0], rect.centerY() + location[1])
            if (generateSequence(landed) { it.parent as? View }.any { it === view }) touch(root, view, rect.exactCenterX(), rect.exactCenterY())
            else click(view)
            return true
        }
        return tapSuperText(text)
    }

    /** The view that a finger at ([x], [y]) of a window lands on: the topmost, deepest one shown there. */
    private fun hit(v: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        if (!v.isShown || x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) hit(v.getChildAt(i), x, y)?.let { return it }
        return v
    }

    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) {
            // a row of a list (a popup menu's item): the list's item click, as a tap on it gives
            val list = target.parent as? AdapterView<*>
            if (list != null) {
                val position = list.getPositionForView(target)
                list.performItemClick(target, position, list.getItemIdAtPosition(position))
                settle()
                return
            }
            target = target.parent as? View
        }
        (target ?: view).performClick()
        settle()
    }

    /** Touches [view] at ([x], [y]) of its own, down and up, through the window [root] as a finger does, and settles. */
    private fun touch(root: View, view: View, x: Float, y: Float) {
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to now, MotionEvent.ACTION_UP to now + 50)) {
            val event = MotionEvent.obtain(now, time, action, x + location[0], y + location[1], 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(event)
        }
        settle()
    }

    /** The words that a word panel shows (WordSegmentView draws them), with their places in its content. */
    private fun words(view: WordSegmentView): List<Pair<String, Rect>> {
        fun list(name: String) = WordSegmentView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view) as List<*>
        return list("tagTexts").zip(list("tagRects")) { word, rect -> (word as String).trim() to rect as Rect }
    }

    /** Taps the middle of [text] where a super text holds it (text recognised on a picture), as a finger would. */
    private fun tapSuperText(text: String): Boolean {
        for (root in windows().reversed()) {
            val view = find(root) { it is SuperTextView && it.getSuperTextString().contains(text) } as SuperTextView? ?: continue
            val data = view.textEngine.getSuperTextData() ?: continue
            val point = data.getTextPointDataByIndex(data.allText.indexOf(text) + text.length / 2) ?: continue
            val xy = floatArrayOf((point.p1.x + point.p3.x) / 2, (point.p1.y + point.p3.y) / 2)
            view.textEngine.getTransformMatrix().mapPoints(xy)
            touch(root, view, xy[0], xy[1])
            return true
        }
        return false
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (!v.isShown) return null
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Saves the top window that shows a view (an activity's empty window often lies over the dialog the user sees). */
    fun savePng(file: File) {
        val root = windows().lastOrNull { find(it) { v -> v !is ViewGroup } != null } ?: windows().lastOrNull() ?: return
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${file.absolutePath}")
    }

    companion object {
        /** The setting the screen capture stand-in reads: the picture that stands for the screen. */
        const val SCREEN_PROPERTY = "sylabex.screen"

        fun setScreen(path: String) {
            System.setProperty(SCREEN_PROPERTY, File(path).absolutePath)
        }

        /** An intent with the action and the `key=value;...` extras (numbers and booleans typed). */
        fun intentOf(action: String?, extras: String): Intent {
            val intent = if (action.isNullOrEmpty()) Intent() else Intent(action)
            extras.split(';').filter { it.contains('=') }.forEach { pair ->
                val (k, v) = pair.split('=', limit = 2)
                when {
                    v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                    v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                    else -> intent.putExtra(k, v)
                }
            }
            return intent
        }
    }
}
