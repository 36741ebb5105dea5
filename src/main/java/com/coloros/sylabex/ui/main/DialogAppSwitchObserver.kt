/*
 * Watches app and activity switches, both from the OplusAppSwitchManager observer callbacks and
 * from ROM app-change broadcasts, and decides whether the weakly held dialog should be closed,
 * paused or resumed. Enter paths run shouldLeaveDialogWhenEnter first, which may close the dialog,
 * then call enter only if the tracked activity is on top. Exit paths skip switches to this app,
 * the split-screen partner, the recorded app or a rotation swap before calling exit. enter and
 * exit share debounce timestamps and two runnables, each cancelling the other's pending one, so
 * only the latest reaches the dialog 20 ms later.
 */
package com.coloros.sylabex.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.base.StepStatusProvider
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.dismissSafely
import com.coloros.sylabex.util.getStringExtraSafe
import com.heytap.addon.app.OplusAppEnterInfo
import com.heytap.addon.app.OplusAppExitInfo
import com.heytap.addon.app.OplusAppSwitchManager
import app.util2.AppEnterEvent
import app.util2.AppExitEvent
import app.util2.Logger
import app.util2.MainHandlerHolder
import app.sylabex.SearchRepository
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class DialogAppSwitchObserver(dialog: BaseDialog) : BroadcastReceiver(),
    OplusAppSwitchManager.OnAppSwitchObserver {
    /**
     * Held weakly so the observer does not keep the dialog alive; every use tolerates it having
     * been collected.
     */
    private val dialogRef = WeakReference(dialog)
    private val TAG = "DialogAppSwitchObserver"
    // Per package: two activities that replace each other when the screen rotates
    private val mActivityWhiteList: HashMap<String?, Pair<String?, String?>> =
        HashMap<String?, Pair<String?, String?>>()
    /**
     * A resuming package equal to this one means the switch stays inside this app and is not
     * treated as leaving.
     */
    private var mSylaBexPackageName = "com.coloros.sylabex"
    /**
     * Debounce timestamps in ms; enter and exit each zero the other's, so an opposite call right
     * afterwards always passes its 60 ms check.
     */
    private var mLastEnterTime: Long = 0
    private var mLastExitTime: Long = 0
    /**
     * Posted by exit with a 20 ms delay and removed by release; does nothing once the dialog is
     * gone.
     */
    private val mPauseRunable: Runnable = Runnable {
        Logger.debug(TAG, "onPause run")
        dialogRef.get()?.onPause()
    }
    private val mResumeRunable: Runnable = Runnable {
        Logger.debug(TAG, "onResume run")
        dialogRef.get()?.onResume()
    }

    init {
        mActivityWhiteList.put(
            "com.heytap.yoli",
            Pair("com.heytap.yoli.detail.ui.PlaybackDetailActivityN", "com.heytap.yoli.immersedhorizontal.ui.PlaybackImmersedActivity")
        )
    }

    /**
     * True when one activity of a listed package hands over to its paired activity, in either
     * direction, e.g. target PlaybackDetailActivityN with resuming PlaybackImmersedActivity in
     * com.heytap.yoli. Any null field gives false.
     */
    private fun checkActivityChangeWhenScreenRotation(info: OplusAppExitInfo?): Boolean {
        val resumePackage = info?.getResumingPackageName()
        val resumeActivity = info?.getTargetName()
        val targetActivity = info?.getResumingActivityName()
        if (resumePackage != null && resumeActivity != null && targetActivity != null) {
            for (entry in mActivityWhiteList.entries) {
                if (resumePackage == entry.key) {
                    val pair = entry.value
                    val resumeResult = resumeActivity == pair.first && targetActivity == pair.second
                    val targetResult = resumeActivity == pair.second && targetActivity == pair.first
                    if (resumeResult || targetResult) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Closes the dialog when the top activity belongs to the recorded app but is a different class
     * from the recorded activity, and returns true only then. No top component, another package or
     * the same class gives false without closing.
     */
    private fun checkUserLeaveTriggerActivity(): Boolean {
        Logger.debug(TAG, "checkUserLeaveTriggerActivity")
        val activityComponent = CommonUtils.getTopActivityComponent() ?: return false
        Logger.debug(TAG, "checkUserLeaveTriggerActivity: packageName = " + activityComponent.getPackageName() + ", className = " + activityComponent.getClassName())
        val packageName: String? = activityComponent.getPackageName()
        val intentData = SearchRepository.intentData
        if (packageName == intentData.mAppName) {
            val className = activityComponent.getClassName()
            val intentData = SearchRepository.intentData
            if (className != intentData.mActivityName) {
                // These two activities return false without closing, so the dialog stays over
                // them.
                if (CommonUtils.isOverUAndNoPad(false) && (activityComponent.getClassName() == "com.nearme.note.activity.richedit.ShareActivity" || activityComponent.getClassName() == "com.oplus.infocollection.activity.CollectInfoActivity")) {
                    return false
                }
                // On a foldable that is not in folding mode, a class change within the app does
                // not close the dialog.
                if (ScreenUtil.Companion.isFoldScreenDevice(SylaBexApplication.holder.context) && !ScreenUtil.Companion.isFoldingModeActive()) {
                    return false
                }
                close()
                return true
            }
        }
        return false
    }

    private fun isBackTouchTopActivity(): Boolean {
        // Always compares the top class with the split-screen partner activity, plus
        // CollectInfoActivity when isOverUAndNoPad is true, or the recorded activity otherwise.
        // The top component is re-read for each comparison, and a null component never matches.
        if (if (CommonUtils.isOverUAndNoPad(false)) CommonUtils.getTopActivityComponent()?.getClassName() == "com.oplus.infocollection.activity.CollectInfoActivity" || CommonUtils.getTopActivityComponent()?.getClassName() == SearchRepository.intentData.mSplitScreenOtherActivityName else CommonUtils.getTopActivityComponent()?.getClassName() == SearchRepository.intentData.mActivityName || CommonUtils.getTopActivityComponent()?.getClassName() == SearchRepository.intentData.mSplitScreenOtherActivityName) {
            return true
        }
        return false
    }


    private fun isLauncher(packageName: String?): Boolean {
        Logger.debug(TAG, "isLauncher: $packageName")
        // Exact, case-sensitive match against four fixed strings; any other value, including null,
        // gives false.
        val result: Boolean = if (!("com.android.launcher" == packageName || "com.oppo.launcher" == packageName || "com.android.launcher.Launcher" == packageName || "com.oppo.launcher.Launcher" == packageName)) {
            false
        } else {
            true
        }
        Logger.debug(TAG, "isLauncher return: $result")
        return result
    }

    /**
     * True only when a top app's package equals mSylaBexPackageName; a null list falls through to
     * an empty list and gives false.
     */
    private fun isTopTaskContainLocalApp(): Boolean {
        return CommonUtils.topAppInfoList?.stream()?.map<String?> { info ->
            info.appInfo.packageName
        }?.toArray()?.toList()?.contains(mSylaBexPackageName)
            ?: java.util.ArrayList<String?>().contains(mSylaBexPackageName)
    }

    /**
     * Has side effects: it may close the dialog here or inside checkUserLeaveTriggerActivity, and
     * a true result tells callers not to enter. The launcher check is skipped when the recorded
     * app is itself a launcher, so returning to it does not close the dialog.
     */
    private fun shouldLeaveDialogWhenEnter(info: OplusAppEnterInfo?): Boolean {
        val intentData = SearchRepository.intentData
        if (!listOf(
                "com.android.launcher",
                "com.oppo.launcher"
            ).contains(intentData.mAppName) && info != null
        ) {
            val targetName: String = info.getTargetName()
            if (isLauncher(targetName)) {
                close()
                return true
            }
        }
        return checkUserLeaveTriggerActivity()
    }

    /**
     * If the dialog is still referenced but no longer showing, this returns before posting
     * AppExitEvent. If it was collected, only the event is posted. mIsAvailable is cleared before
     * dismissing.
     */
    fun close() {
        Logger.debug(TAG, "close")
        val d: BaseDialog? = dialogRef.get()
        if (d != null) {
            if (!d.isShowing()) {
                Logger.debug(TAG, "close,had dismiss}")
                return
            }
            d.mIsAvailable.set(false)
            Logger.debug(TAG, "close,mIsAvailable:" + d.mIsAvailable.get())
            d.dismissSafely()
        }
        EventBus.getDefault().post(AppExitEvent())
    }

    fun enter() {
        // Ignores calls within 60 ms of the last accepted enter: enters at 1000 and 1040 ms differ
        // by 40, so the second is dropped. A forbidden jump returns before the timestamps change.
        if (System.currentTimeMillis() - mLastEnterTime > 60) {
            if (CommonUtils.isJumpForbidden()) {
                return
            }
            mLastEnterTime = System.currentTimeMillis()
            mLastExitTime = 0
            Logger.debug(TAG, "onAppEnter")
            // Cancels any pending pause, so a quick exit followed by enter ends with only the
            // resume reaching the dialog.
            release()
            MainHandlerHolder.getMainHandler().postDelayed(mResumeRunable, 20)
            EventBus.getDefault().post(AppEnterEvent())
        }
    }

    /**
     * Mirrors enter with the pause runnable but posts no event, so onAppExit posts AppExitEvent
     * itself.
     */
    fun exit() {
        if (System.currentTimeMillis() - mLastExitTime > 60) {
            if (CommonUtils.isJumpForbidden()) {
                return
            }
            mLastExitTime = System.currentTimeMillis()
            mLastEnterTime = 0
            Logger.debug(TAG, "onAppExit")
            release()
            MainHandlerHolder.getMainHandler().postDelayed(mPauseRunable, 20)
        }
    }

    override fun onActivityEnter(info: OplusAppEnterInfo?) {
        Logger.debug(TAG, "onActivityEnter: targetName = " + info?.getTargetName())
        // shouldLeaveDialogWhenEnter runs first because it may close the dialog; the other checks
        // run only when it returns false.
        if (!shouldLeaveDialogWhenEnter(info) && !StepStatusProvider.isActive() && isBackTouchTopActivity() && !isTopTaskContainLocalApp()) {
            enter()
        }
    }

    override fun onActivityExit(info: OplusAppExitInfo?) {
        Logger.debug(TAG, "onActivityExit: resumingActivityName = " + info?.getResumingActivityName())
        Logger.debug(TAG, "onActivityExit: targetName = " + info?.getTargetName())
        Logger.debug(TAG, "onActivityExit: packageName = " + info?.getResumingPackageName())
        if (CommonUtils.isOverUAndNoPad(false) && info?.getTargetName() == "com.oplus.infocollection.activity.CollectInfoActivity") {
            SylaBexDialogManager.setIsNeedHide(
                info?.getTargetName() != "com.oplus.smartsidebar.permanent.transferdock.view.TransferDockReceiveActivity"
            )
        }
        // In multi-window, a return to this app's own package clears the hide flag unless
        // collection is stopped or the resuming activity is in hideDialogForEnterActivity.
        if (CommonUtils.isInMultiWindowMode()
            && SylaBexDialogManager.getCollectionFLag() != "collection_stop"
            && !hideDialogForEnterActivity.contains(info?.getResumingActivityName())
            && info?.getResumingPackageName() == mSylaBexPackageName
        ) {
            Logger.debug(TAG, "come set need not hide ")
            SylaBexDialogManager.setIsNeedHide(false)
        }
        // Runs after the previous block, so when both match, the flag ends up set to hide.
        if (CommonUtils.isInMultiWindowMode()
            && "com.oplus.infocollection.activity.CollectInfoActivity" == info?.getTargetName()
            && mSupportServicePackageName.contains(info?.getResumingPackageName())
        ) {
            Logger.debug(TAG, "come set need hide")
            SylaBexDialogManager.setIsNeedHide(true)
        }
        // A rotation swap between paired activities is not treated as leaving, so exit is not
        // called.
        if (checkActivityChangeWhenScreenRotation(info)) {
            return
        }
        val intentData = SearchRepository.intentData
        // exit runs unless the recorded activity is resuming or the split-screen partner activity
        // is the target.
        if (intentData.mActivityName != info?.getResumingActivityName()) {
            val intentData = SearchRepository.intentData
            if (intentData.mSplitScreenOtherActivityName != info?.getTargetName()) {
                exit()
            }
        }
    }

    override fun onAppEnter(info: OplusAppEnterInfo?) {
        Logger.debug(TAG, "onAppEnter: targetName = " + info?.getTargetName())
        if (!shouldLeaveDialogWhenEnter(info) && isBackTouchTopActivity() && !StepStatusProvider.isActive() && !isTopTaskContainLocalApp()) {
            enter()
        }
    }

    override fun onAppExit(info: OplusAppExitInfo?) {
        Logger.debug(TAG, "onAppExit: targetName = " + info?.getTargetName())
        // Leaving counts only when the resuming package is not this app, the split-screen partner
        // app or the recorded app, and the resuming activity is not CollectInfoActivity.
        // AppExitEvent is posted even when exit drops the call as debounced or forbidden.
        if (mSylaBexPackageName != info?.getResumingPackageName()) {
            val intentData = SearchRepository.intentData
            if (intentData.mSplitScreenOtherAppName != info?.getResumingPackageName()) {
                val intentData = SearchRepository.intentData
                if (intentData.mAppName != info?.getResumingPackageName() && "com.oplus.infocollection.activity.CollectInfoActivity" != info?.getResumingActivityName()) {
                    exit()
                    EventBus.getDefault().post(AppExitEvent())
                }
            }
        }
    }

    /**
     * Both extras are checked independently. When pre and next both equal the recorded app, exit
     * runs and zeroes mLastEnterTime, then enter passes its check, cancels the pause and posts the
     * resume. enter here skips the observer's top-activity checks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            Logger.debug(TAG, "onReceive Intent is null!")
            return
        }
        if (context == null) {
            return
        }
        val action: String? = intent.getAction()
        if ("oppo.intent.action.ROM_APP_CHANGE" == action || "android.intent.action.OPPO_ROM_APP_CHANGE" == action) {
            val prePackage: String? = intent.getStringExtraSafe(PRE_APP_PACKAGE_NAME)
            val nextPackage: String? = intent.getStringExtraSafe(NEXT_APP_PACKAGE_NAME)
            Logger.debug(TAG, "prePkg = $prePackage  nextPkg = $nextPackage")
            if (prePackage == SearchRepository.intentData.mAppName) {
                exit()
            }
            if (nextPackage == SearchRepository.intentData.mAppName) {
                enter()
            }
        }
    }

    /**
     * Removes both pending runnables from the main handler. Only enter and exit post them, each
     * after calling this, so at most one is ever pending.
     */
    fun release() {
        MainHandlerHolder.getMainHandler().removeCallbacks(mPauseRunable)
        MainHandlerHolder.getMainHandler().removeCallbacks(mResumeRunable)
    }

    /**
     * Intent extra keys for the app-change broadcast read in onReceive, plus timing values in ms.
     */
    companion object {
        private const val NEXT_APP_PACKAGE_NAME = "next_app_pkgname"
        private const val PAUSE_RESUME_WAIT_TIME = 20L
        private const val PRE_APP_PACKAGE_NAME = "pre_app_pkgname"
        private const val SAME_ACTION_WAIT_TIME = 60L
        private const val SPEND_HANDLE_DELAY_TIME = 300L
    }
}
