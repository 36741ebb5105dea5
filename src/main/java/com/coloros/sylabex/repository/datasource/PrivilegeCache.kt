package com.coloros.sylabex.repository.datasource

import com.coloros.sylabex.util.PrefUtil

/** When the music privilege link was last fetched from the app store (ms); PrivilegeRepository reuses it for 3 hours. */
object PrivilegeCache {
    private const val KEY_LAST_TIME = "privilege_market_last_time"

    fun getLastTime(): Long = PrefUtil.getValue(KEY_LAST_TIME, 0L)

    fun setLastTime(time: Long) = PrefUtil.setValue(KEY_LAST_TIME, time)
}
