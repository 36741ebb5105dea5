/*
 * Runs as a foreground media-projection service that turns the screen-capture grant from
 * MibeRiaPermissionActivity into a MediaProjection and starts recognition with it. onCreate posts
 * the foreground notification first. Each onStartCommand then reads the side, vertical position,
 * result code and result data extras. Depending on isOverUAndNoPad, the projection is posted on
 * the default EventBus or given to a panel controller that calls stopSelf when done.
 */
package com.coloros.sylabex.ui.miberia

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.getIntExtraSafe
import com.coloros.sylabex.util.getParcelableExtraSafe

import app.util2.Logger
import app.util2.MediaProjectionEvent

import notification.ForegroundNotifier

import melsatec.MibeRiaPanelManager as MibeRiaController

import org.greenrobot.eventbus.EventBus

class MibeRiaService : Service() {
    private val mediaProjectionManager: MediaProjectionManager =
        SylaBexApplication.instance.getSystemService(
            Context.MEDIA_PROJECTION_SERVICE
        ) as MediaProjectionManager

    companion object {
        private const val TAG = "MibeRiaService"
    }

    override fun onBind(intent: Intent): IBinder = Binder()

    override fun onCreate() {
        super.onCreate()
        // The service enters the foreground with the media-projection type here, before
        // getMediaProjection runs in onStartCommand, because newer Android versions require that
        // order.
        ForegroundNotifier.startForegroundNotification(
            this, 1000, foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            Logger.logDebug(TAG, "start")
            val isLeft = intent.getBooleanExtra("isLeft", true)
            val yPosition = intent.getIntExtra("y", 0)
            val mediaProjection = when {
                // On Android 10 and lower no projection is built and null is passed on.
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> null

                else -> {
                    val resultCode = intent.getIntExtraSafe("result_code", -1)
                    val resultData = intent.getParcelableExtraSafe<Intent>("result_data")
                    // A refused capture gives a code other than RESULT_OK or null data, and then
                    // null is passed on as well.
                    if (resultCode == Activity.RESULT_OK && resultData != null) {
                        mediaProjectionManager.getMediaProjection(resultCode, resultData)
                    } else {
                        null
                    }
                }
            }
            startRecognition(yPosition, isLeft, mediaProjection)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startRecognition(
        y: Int,
        isLeft: Boolean,
        mediaProjection: MediaProjection?,
    ) {
        if (CommonUtils.isOverUAndNoPad(false)) {
            EventBus.getDefault().post(MediaProjectionEvent(mediaProjection))
        } else {
            // The controller's callback stops this service; the EventBus branch does not stop it
            // here.
            val panelManger = MibeRiaController(isLeft, mediaProjection) {
                Logger.logDebug(TAG, "stop self")
                stopSelf()
            }
            panelManger.updateMusicType(y)
        }
    }
}
