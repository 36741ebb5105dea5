/*
 * Packages a status bar notification as a no-argument function that forwards it to the ability
 * interface, then checks the service connection.
 */
package com.oplus.travelengine.engine

import android.service.notification.StatusBarNotification

internal class IntelligenceAbilityEngineOnNewAppNotificationClosure(private val sbn: StatusBarNotification?): () -> Unit {
    override fun invoke() {
        IntelligenceAbilityEngine.getAbilityInterface()?.onNewAppNotification(sbn)
        // Runs whether or not an interface was found on the line above.
        IntelligenceAbilityEngine.checkServiceConnected()
    }
}
