/*
 * Contract for synchronous local checks, where preCheck returns false to veto a feature.
 */
package com.oplus.travelengine.control.checker

import android.content.Context

interface FeatureChecker {
    val name: String
    fun preCheck(context: Context): Boolean
}
