/*
 * Asks for microphone access and then a screen-capture grant from an almost invisible 1x1
 * activity, and hands the grant to MibeRiaService once the activity is destroyed. onCreate reads
 * the side and vertical position extras and calls checkAndRequestPermission. That call shows the
 * runtime prompt, shows a dialog that leads to system settings after a lasting refusal, or goes
 * straight to requestMediaProjection. The refusal level is kept in preferences across launches.
 * onActivityResult only stores the projection result and finishes, and onDestroy then builds the
 * service intent from that stored state.
 */
package com.coloros.sylabex.ui.miberia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.PrefUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

import app.util2.Logger

import miberia.PanelLifecycleListener
import com.coloros.sylabex.ui.miberia.forcollect.MibeRiaPanelManagerAlert as MibeRiaPanelManager

class MibeRiaPermissionActivity : AppCompatActivity() {
    private val mediaProjectionManager: MediaProjectionManager =
        SylaBexApplication.instance.getSystemService(
            Context.MEDIA_PROJECTION_SERVICE
        ) as MediaProjectionManager

    /**
     * These three fields are set together only by onActivityResult; onDestroy reads them and then
     * resets them.
     */
    private var isNeedStartService = false
    private var serviceIntent: Intent? = null
    private var resultCode: Int? = null

    /**
     * Read from the launching intent in onCreate and forwarded unchanged to the service or to the
     * dialog used on older Android versions.
     */
    private var isLeft = true
    private var yPosition = 0

    companion object {
        const val TAG = "MibeRiaPermissionActivity"
        private const val REQUEST_CODE_PROJECTION = 0
        private const val REQUEST_CODE_PERMISSION = 0
        // 1 = refused once, 2 = refused with "don't ask again"
        private const val KEY_REFUSE_PERMISSION_COUNT = "key_permission_reject_count"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logDebug(TAG, "onCreate")
        // Invisible 1x1 host window that only drives the permission flow
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.apply {
            navigationBarColor = Color.TRANSPARENT
            statusBarColor = Color.TRANSPARENT
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // The window attributes are shrunk to 1x1 so the host window takes almost no space
            // while the system prompts appear over it.
            val lp = attributes
            lp.width = 1
            lp.height = 1
        }
        // Window features and flags are set before super.onCreate because requestWindowFeature
        // must run before any content is added.
        super.onCreate(savedInstanceState)
        isLeft = intent.getBooleanExtra("isLeft", true)
        yPosition = intent.getIntExtra("y", 0)

        checkAndRequestPermission()
    }

    override fun onDestroy() {
        Logger.logDebug(TAG, "onDestroy: isNeedStartService : $isNeedStartService")
        // The service is started only while this activity is being destroyed, after
        // onActivityResult has stored the capture result.
        if (isNeedStartService) {
            serviceIntent?.let {
                Logger.logDebug(TAG, "onDestroy: serviceIntent != null")

                val serviceIntent = Intent(this, MibeRiaService::class.java).apply {
                    putExtra("isLeft", isLeft)
                    putExtra("y", yPosition)
                    putExtra("result_code", resultCode)
                    putExtra("result_data", it)
                }

                // Any exception from starting the foreground service is logged and swallowed, so
                // destruction continues.
                runCatching { startForegroundService(serviceIntent) }
                    .onFailure { e ->
                        Logger.logError(TAG, "startForegroundService failed,message:${e.message}")
                    }
            }

            // The fields are cleared whether or not a result intent was present, so a stored grant
            // is handed over at most once.
            serviceIntent = null
            resultCode = null
            isNeedStartService = false
        }

        super.onDestroy()
    }

    private fun checkAndRequestPermission() {
        val permission = Manifest.permission.RECORD_AUDIO
        // A granted permission goes straight to screen capture. A stored level of 2 shows the
        // settings dialog instead, because the system no longer shows its prompt after "don't ask
        // again". Otherwise the runtime prompt is shown.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            requestMediaProjection()
        } else if (isRefusePermissionMaxCount()) {
            showPermissionDialog()
        } else {
            requestPermissions(arrayOf(permission), REQUEST_CODE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                // An empty grantResults goes to the else branch. If permissions is also empty,
                // nothing happens and the activity stays open.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestMediaProjection()
                } else if (permissions.isNotEmpty()) {
                    handleRejectedPermission(permissions[0])
                }
            }
        }
    }

    private fun handleRejectedPermission(permission: String) {
        // If a rationale is still allowed, the user refused without "don't ask again", so the
        // level becomes 1. If it is not allowed, the level moves to 2 only when it was already 1.
        // A first refusal that returns false therefore leaves the level at 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Logger.logDebug(TAG, "onRequestPermissionsResult, shouldShowRequestPermissionRationale")
            PrefUtil.setValue(KEY_REFUSE_PERMISSION_COUNT, 1)
        } else {
            Logger.logDebug(TAG, "onRequestPermissionsResult, handleRefuseCount")
            if (isRefusePermissionOnceCount()) {
                PrefUtil.setValue(KEY_REFUSE_PERMISSION_COUNT, 2)
            }
        }

        // Both branches end the flow; the next launch rereads the stored level in
        // checkAndRequestPermission.
        finish()
    }

    private fun isRefusePermissionMaxCount(): Boolean {
        // The value defaults to 0 when nothing is stored, so a fresh install never counts as
        // refused.
        val isRefuseMaxCount = PrefUtil.getValue(KEY_REFUSE_PERMISSION_COUNT, 0) == 2
        Logger.logDebug(TAG, "isRefusePermissionMaxCount, $isRefuseMaxCount")
        return isRefuseMaxCount
    }

    private fun isRefusePermissionOnceCount(): Boolean {
        val isRefuseOnce = PrefUtil.getValue(KEY_REFUSE_PERMISSION_COUNT, 0) == 1
        Logger.logDebug(TAG, "isRefusePermissionOnceCount, $isRefuseOnce")
        return isRefuseOnce
    }

    private fun showPermissionDialog() {
        // Either button or Back finishes the activity without storing a result, so onDestroy
        // starts no service.
        COUIAlertDialogBuilder(this).setPositiveButton(
            R.string.permission_open
        ) { dialog, _ ->
            openPermissionSettings()
            dialog.dismiss()
            finish()
        }.setNegativeButton(
            R.string.permission_no_open
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
        }.setCancelable(false)
            .setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss()
                    finish()
                }
                // Returning false lets the dialog's own key handling still run after this one.
                false
            }.setTitle(getString(R.string.title_screen_off_permission_setting))
            .setMessage(getString(R.string.tips_screen_recognize_off_permission_setting))
            .create()
            .apply {
                // Calling show() on a finishing or destroyed activity can throw, so the dialog is
                // not shown then or when it is already visible.
                if (!this@MibeRiaPermissionActivity.isFinishing
                    && !this@MibeRiaPermissionActivity.isDestroyed
                    && !isShowing
                ) {
                    show()
                }
            }
    }

    /**
     * Returns true only when the system permission app is installed and its metadata flag
     * navigateToAppPermissions is set; a missing package is logged and gives false.
     */
    private fun canNavigateToAppPermissions(): Boolean {
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(
                "com.oplus.securitypermission", PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(TAG, "securitypermission not found${e.message}")
        }
        return if (applicationInfo != null) {
            applicationInfo.metaData.getBoolean("navigateToAppPermissions", false)
        } else {
            false
        }
    }

    private fun openPermissionSettings() {
        try {
            // The per-permission page is opened when it is supported, otherwise the generic app
            // details screen. A SecurityException from the first launch retries with the generic
            // screen.
            if (canNavigateToAppPermissions()) {
                startActivity(buildPermissionIntent(this, Manifest.permission.RECORD_AUDIO))
            } else {
                startActivity(buildPermissionIntent(this, null))
            }
        } catch (e: SecurityException) {
            startActivity(buildPermissionIntent(this, null))
        }
    }

    /**
     * A null permission builds the standard app details intent with this package's URI. A non-null
     * one builds the custom action with a one-element permissionList and a packageName extra.
     * FLAG_ACTIVITY_NEW_TASK is added in both cases.
     */
    private fun buildPermissionIntent(context: Activity, needPermission: String?): Intent {
        return Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
            if (needPermission == null) {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            } else {
                action = "oplus.intent.action.PERMISSION_APP_DETAIL"
                val permissions = arrayListOf<String>().apply {
                    add(needPermission)
                }
                val extras = Bundle().apply {
                    putStringArrayList("permissionList", permissions)
                    putString("packageName", context.packageName)
                }
                putExtras(extras)
            }
        }
    }

    private fun requestMediaProjection() {
        Logger.logDebug(TAG, "requestMediaProjection")
        // On Android 10 and lower no projection is requested. The recognize dialog is shown
        // directly and the activity finishes without storing a result, so onDestroy starts no
        // service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            SylaBexDialogManager.recognizeDialog(yPosition, isLeft)
            finish()
            return
        }

        // When isOverUAndNoPad holds, capture is requested from the panel's onStart and the
        // panel's onStop stops the service; otherwise capture starts at once.
        if (CommonUtils.isOverUAndNoPad(false)) {
            MibeRiaPanelManager(null, object : PanelLifecycleListener {
                override fun onStart() {
                    startScreenCapture()
                }

                override fun onStop() {
                    val intent = Intent(
                        SylaBexApplication.instance, MibeRiaService::class.java
                    )
                    SylaBexApplication.instance.stopService(intent)
                }
            }).showDialog(true)
        } else {
            startScreenCapture()
        }
    }

    private fun startScreenCapture() {
        val screenCaptureIntent = mediaProjectionManager.createScreenCaptureIntent()
        // The user's answer comes back to onActivityResult with REQUEST_CODE_PROJECTION.
        startActivityForResult(screenCaptureIntent, REQUEST_CODE_PROJECTION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result is stored, including a refusal with null data. The service uses it only when
        // the code is RESULT_OK and the data is non-null.
        if (requestCode == REQUEST_CODE_PROJECTION) {
            isNeedStartService = true
            serviceIntent = data
            this.resultCode = resultCode
        }
        // Finishing leads to onDestroy, which hands the stored result to the service.
        finish()
    }
}
