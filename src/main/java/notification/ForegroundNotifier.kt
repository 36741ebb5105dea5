package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import com.coloros.sylabex.R

/**
 * 前台服务通知：服务以给定的前台类型（如录屏）进入前台时显示的常驻通知
 */
object ForegroundNotifier {
    private const val CHANNEL_ID = "sylabex_foreground"

    fun startForegroundNotification(service: Service, notificationId: Int, foregroundServiceType: Int) {
        val manager = service.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(service, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setContentTitle(service.getString(R.string.app_name))
            .build()
        service.startForeground(notificationId, notification, foregroundServiceType)
    }
}
