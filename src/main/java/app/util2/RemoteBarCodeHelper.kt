/*
 * Decodes barcodes in a bitmap by binding to a remote service in another package and calling it
 * through its binder interface. A single-permit semaphore links binding with decoding. bind takes
 * the permit and the connection callbacks give it back. decodeImage2 then waits up to three
 * seconds to take it again before using the service. The service reference lives in this object:
 * the callback sets it and unbind clears it.
 */
package app.util2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder
import android.os.SystemClock
import com.coloros.sylabex.SylaBexApplication
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import com.coloros.ocrscanner.repository.barcode.IRemoteBarCodeService
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

object RemoteBarCodeHelper {
    class BarCodeServiceConnection : ServiceConnection {

        /**
         * Stores the binder as the service interface, then releases the permit so a waiting
         * decodeImage2 can go on.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            setService(IRemoteBarCodeService.Stub.asInterface(service))
            Logger.logDebug("RemoteBarCodeHelper", "onServiceConnected  ${getService()}")
            getSemaphore().release()
        }

        /**
         * Releases the permit; the stored service reference is left as it was.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.logDebug("RemoteBarCodeHelper", "onServiceDisconnected  ${name}")
            getSemaphore().release()
        }
    }


    private val connectSemaphore = Semaphore(1)

    fun getSemaphore() = connectSemaphore

    private val connection = BarCodeServiceConnection()

    private var service: IRemoteBarCodeService? = null

    fun getService() = service

    fun setService(newService: IRemoteBarCodeService?) {
        service = newService
    }

    private fun bind() {
        // Takes the permit only when no service is held and the permit is free, so this call does
        // not block on a permit that is already taken.
        if (service == null && getSemaphore().availablePermits() > 0) {
            try {
                Logger.logDebug("RemoteBarCodeHelper", "prepare() acquire semaphore.")
                getSemaphore().acquire()
            } catch (e: InterruptedException) {
                Logger.logError("RemoteBarCodeHelper", "InterruptedException  ${e}")
            }
        }
        val intent = Intent()
        intent.action = "oplus.barcode.REMOTE_SERVICE"
        intent.component = ComponentName(
            "com.coloros.ocrscanner",
            "com.coloros.ocrscanner.repository.barcode.RemoteBarCodeService"
        )
        val bindServiceResult =
            SylaBexApplication.holder.getSceneObjectFactory().bindService(
                intent, connection, Context.BIND_AUTO_CREATE
            )
        Logger.logDebug("RemoteBarCodeHelper", "bindService  ${bindServiceResult}")
        // When binding is refused no callback will come, so the permit is returned here.
        if (!bindServiceResult) getSemaphore().release()
    }

    @Synchronized
    fun unbind() {
        // Unbinds only after a service was stored; otherwise the call does nothing.
        if (service != null) {
            SylaBexApplication.holder.getSceneObjectFactory().unbindService(connection)
            service = null
        }
    }

    @Synchronized
    fun decodeImage2(bitmap: Bitmap?): BarCodeResult? {
        // A missing or recycled bitmap gives null without binding.
        if (bitmap == null || bitmap.isRecycled) return null
        var barCodeResult: BarCodeResult? = null
        runCatching {
            val startTime = SystemClock.elapsedRealtime()
            // The service receives a mutable RGB_565 copy, not the caller's bitmap.
            val barCodeBitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
            if (service == null) {
                bind()
                // 等待服务连接，最多 3 秒
                connectSemaphore.tryAcquire(3L, TimeUnit.SECONDS)
            }
            Logger.logDebug(
                "RemoteBarCodeHelper", "decodeImage() bitmap: ${bitmap.byteCount} -- $service"
            )
            if (barCodeBitmap != null && !barCodeBitmap.isRecycled) {
                service?.let {
                    barCodeResult = it.decodeImage(barCodeBitmap)
                }
            }
            val endTime = SystemClock.elapsedRealtime()
            val timeCost = endTime - startTime
            Logger.logDebug(
                "RemoteBarCodeHelper", "barCodeResult: ${barCodeResult}   time= $timeCost"
            )
        }.exceptionOrNull()?.let { error ->
            Logger.logError("RemoteBarCodeHelper", "decodeImage Exception ${error.message}")
        }
        // Any exception from copying, binding or the remote call is logged, and the result then
        // stays null.
        return barCodeResult
    }

}
