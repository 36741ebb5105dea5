package com.coloros.sylabex.ui.uninstall

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import app.util2.DelayExecutor as AppThreads
import app.util2.CloseDialogEvent as CancelDialogEvent
import app.util2.InstallCancelEvent as CancelInstallRunnableEvent
import app.util2.RestoreFinishedEvent as InstallFailedEvent
import com.coloros.sylabex.util.InstallRunnableCanceledEvent
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ThreadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Dialog and install state lives in the companion object, so every instance, including the ones
 * showDialog creates, shares one installRunnable, dialogConfig and cancelled flag.
 */
class RemovableAppDialogManager {

    /**
     * 假安装弹窗：正在安装
     */
    internal fun showInstallingDialog(_unInstalledPackageName: String) {
        InstallingDialog(SylaBexApplication.context).show(true)
        cancelled = false
        AppThreads.postDelayed(1900L, RemovableAppDialogManagerShowInstallingDialogClosure)
        LogUtil.debug("RemovableAppManager", "delay 2000 to judge whether " +
                "install success or failed")
        // The runnable is reused while one is pending, so a repeated call reschedules the same
        // object instead of queueing a second one, and installAttempts only resets when a fresh
        // runnable is built.
        if (installRunnable == null) {
            installAttempts = 0
            installRunnable = InstallRunnable(_unInstalledPackageName)
        }
        // The 2000 ms delay runs after the 1900 ms main-thread closure, so that closure always
        // sees the state before the runnable fires.
        ThreadUtil.ioHandler.postDelayed(installRunnable!!, 2000L)
    }

    /**
     * 假安装弹窗：需要安装
     */
    internal fun showNeedInstallDialog(_unInstalledPackageName: String) {
        AppThreads.post {
            // This instance is registered so that its @Subscribe methods receive cancel and
            // failure events while the dialog is up.
            OsVersionUtil.registerEventBus(this)
            installState = 0
            LogUtil.debug("RemovableAppManager", "show need install dialog")
            NeedInstallDialog(SylaBexApplication.context, dialogConfig,
                RemovableAppDialogManagerShowNeedInstallDialogClosure1x1(this, _unInstalledPackageName)).show(true)
        }
    }

    /**
     * 假安装弹窗： 需要重新安装
     */
    internal fun showReinstallDialog(_unInstalledPackageName: String) {
        AppThreads.post(action = RemovableAppDialogManagerShowReinstallDialogClosure(_unInstalledPackageName, this))
    }

    /**
     * 假安装弹窗安装中状态的Runnable
     */
    inner class InstallRunnable(_unInstalledPackageName: String): Runnable {
        internal val unInstalledPackageName = _unInstalledPackageName

        override fun run() {
            CoroutineScope(Dispatchers.IO).launch(
                block = RemovableAppDialogManagerInstallRunnableRunClosure(this@RemovableAppDialogManager, this)
            )
        }
    }

    @Subscribe
    fun cancelDialog(cancel: CancelDialogEvent) {
        LogUtil.debug("RemovableAppManager", "eventBus : ${cancel.javaClass}")
        LogUtil.debug("RemovableAppManager", "cancel installing dialog")
        cancelled = true
    }

    @Subscribe
    fun cancelInstallRunnable(cancel: CancelInstallRunnableEvent) {
        LogUtil.debug("RemovableAppManager", "Cancel Install Runnable Event")
        LogUtil.debug("RemovableAppManager", "eventBus : ${cancel.javaClass}")
        // The acknowledgement is posted before the runnable is removed, so a subscriber hears of
        // the cancel even when no runnable is pending.
        EventBus.getDefault().post(InstallRunnableCanceledEvent())
        if (installRunnable != null) {
            ThreadUtil.ioHandler.removeCallbacks(installRunnable!!)
            installRunnable = null
        }
        if (dialogConfig != null) {
            dialogConfig = null
        }
    }

    @Subscribe
    fun installFailed(failed: InstallFailedEvent) {
        cancelled = true
        LogUtil.debug("RemovableAppManager", "install failed")
        LogUtil.debug("RemovableAppManager", "eventBus : ${failed.javaClass}")
    }

    internal fun isServiceAvailable(): Boolean {
        return (RemovableAppServiceSystemVersionS.isAvailable() || RemovableAppServiceBelowSystemVersionS.isAvailable()
                || RemovableAppServiceSystemVersionT.isAvailable())
    }

    data class Builder(
        val title: Int,
        val content: Int,
        val icon: Int?
    )

    companion object {
        internal var cancelled = false
        internal var installState = 0
        /**
         * The provider authority is chosen once, when the companion is first loaded. SDK 33 and
         * later use the oplus authority, and older releases use the color one.
         */
        private val baseUri = Uri.parse(
            "content://" +
                    if (isSdk33OrLater()) "com.oplus.provider.removableapp" else "com.color.provider.removableapp"
        )
        internal val removableAppUri: Uri =
            Uri.withAppendedPath(baseUri, "removableapp")
        internal var dialogConfig: Builder? = null
        internal var installRunnable: InstallRunnable? = null
        internal var pendingIntent: Intent? = null
        internal var pendingRequestCode: Int = -1
        internal var toast: LocalToast? = null
        internal var installAttempts: Int = 0

        fun isSdk33OrLater(): Boolean {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        }

        /**
         * 查询假安装移除的应用列表中是否包含目标包名，找到时展示弹窗
         */
        fun queryCalendarInRemovableApp(
            intent: Intent?,
            unInstalledPackageName: String,
            onFoundTargetApp: ((Boolean) -> Unit)? = null
        ) {
            // Old state is cleared first so that prepareDialogConfig builds a config for this
            // package name rather than keeping the previous one.
            clearDialogState()
            prepareDialogConfig(unInstalledPackageName)
            CoroutineScope(Dispatchers.IO).launch {
                var isFoundTargetApp = false
                runCatching {
                    val cursor = SylaBexApplication.context.contentResolver.query(
                        removableAppUri, null, null, null
                    ).also {
                        LogUtil.debug("RemovableAppManager", "queryAppInfo() ${isSdk33OrLater()}")
                    } ?: return@runCatching

                    while (cursor.moveToNext()) {
                        val packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
                        if (unInstalledPackageName == packageName) {
                            LogUtil.info("RemovableAppManager", "calendar has been removed")
                            isFoundTargetApp = true
                            // Every matching row calls showDialog, so a duplicate package entry
                            // binds and shows the dialog more than once.
                            showDialog(intent, unInstalledPackageName)
                        }
                    }
                    // If getColumnIndexOrThrow throws, the error is only logged and close is never
                    // reached on that path.
                    cursor.close()
                }.onFailure {
                    LogUtil.error("RemovableAppManager", "query failed : $it")
                }

                // The callback always runs on the main thread, whether the query succeeded, failed
                // or found nothing.
                withContext(Dispatchers.Main) {
                    onFoundTargetApp?.invoke(isFoundTargetApp)
                }
            }
        }

        private fun clearDialogState() {
            if (installRunnable != null) {
                installRunnable = null
            }
            if (dialogConfig != null) {
                dialogConfig = null
            }
        }

        private fun prepareDialogConfig(unInstalledPackageName: String) {
            if (dialogConfig != null) return
            val title = if (unInstalledPackageName == "com.coloros.calendar") {
                R.string.removableapp_show_calendar_title
            } else {
                R.string.removableapp_show_todo_title
            }
            val content = if (unInstalledPackageName == "com.coloros.calendar") {
                R.string.removableapp_show_calendar_content
            } else {
                R.string.removableapp_show_todo_content
            }
            val icon = if (unInstalledPackageName == "com.coloros.calendar") {
                R.drawable.ic_app_calendar
            } else {
                null
            }
            dialogConfig = Builder(title, content, icon)
        }

        /**
         * 检测到有移除的应用时
         */
        fun showDialog(intent: Intent?, unInstalledPackageName: String) {
            // The intent is kept so that the install runnable can relaunch it later. Passing null
            // means nothing is relaunched.
            pendingIntent = intent
            // Only one service variant is bound, chosen by platform level. After 100 ms the dialog
            // is shown only if that bind has connected, otherwise it is silently skipped.
            if (isSdk33OrLater()) {
                RemovableAppServiceSystemVersionT.bindService()
                AppThreads.postDelayed(100L) {
                    if (RemovableAppServiceSystemVersionT.isConnected()) {
                        LogUtil.debug("RemovableAppManager", "show RemovableAppServiceSystemVersionT need install dialog")
                        RemovableAppDialogManager().showNeedInstallDialog(unInstalledPackageName)
                    }
                }
            } else if (OsVersionUtil.isOsVersionAtLeast22()) {
                RemovableAppServiceSystemVersionS.bindService()
                AppThreads.postDelayed(100L) {
                    if (RemovableAppServiceSystemVersionS.isConnected()) {
                        LogUtil.debug("RemovableAppManager", "show RemovableAppServiceSystemVersionS need install dialog")
                        RemovableAppDialogManager().showNeedInstallDialog(unInstalledPackageName)
                    }
                }
            } else {
                RemovableAppServiceBelowSystemVersionS.bindService()
                AppThreads.postDelayed(100L) {
                    if (RemovableAppServiceBelowSystemVersionS.isConnected()) {
                        LogUtil.debug("RemovableAppManager", "show RemovableAppServiceBelowSystemVersionS need install dialog")
                        RemovableAppDialogManager().showNeedInstallDialog(unInstalledPackageName)
                    }
                }
            }
        }
    }

    internal fun toastSafeShow(resId: Int, length: Int = Toast.LENGTH_SHORT) {
        // Posting to AppThreads lets this be called from the IO coroutine that the install
        // runnable runs on.
        AppThreads.post(action = RemovableAppDialogManagerToastSafeShowClosure(resId, length))
    }
}
