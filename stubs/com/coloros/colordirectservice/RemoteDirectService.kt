// Stand-in for the direct service app (package com.coloros.colordirectservice): its remote service hands over the
// screen picture (the vendor screen capture's, the `sylabex.screen` picture), and a text-intent translate request
// started at it is handed on to this app's own text-intent translate (the speech-assistant function
// text_intent_translate, whose panel asks the translation engine).
package com.coloros.colordirectservice

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import com.coloros.colordirectservice.aidl.IRemoteDirectService
import com.oplus.screenshot.OplusScreenCapture

class RemoteDirectService : Service() {

    private val service = object : IRemoteDirectService.Stub() {
        override fun getScreenshot(): Bitmap? =
            OplusScreenCapture.getInstance().captureDisplay(OplusScreenCapture.DisplayCaptureArgs.Builder(0).build())?.asBitmap()
    }

    override fun onBind(intent: Intent?): IBinder = service

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "oplus.intent.action.TEXT_INTENT_TRANSLATE") {
            startService(Intent().setClassName("com.coloros.sylabex", "com.coloros.sylabex.SylaBexService")
                .putExtra("speechassist_function", "text_intent_translate")
                .putExtra("intent_translate_data", intent.getStringExtra("intent_translate_data")))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
