/*
 * Makes a singleton engine on the shared travel engine connection that resets its ability
 * reference to null each time the service connects.
 */
package com.oplus.travelengine.engine

import android.annotation.SuppressLint
import com.oplus.travelengine.core.IIntelligenceAbilityInterface

@SuppressLint("StaticFieldLeak")
object IntelligenceEngine : BaseNotionEngine2() {
    private var intelligenceAbility: IIntelligenceAbilityInterface? = null

    override fun onServiceReady() {
        intelligenceAbility = null
    }
}
