/*
 * Gates a cloud-config update check behind three conditions in order: a NetworkChecker service
 * that reports availability, a 120-second throttle kept in lastRequestTime, and a list check. The
 * module id and data source are lateinit fields read by logging and getConfigInfo, so they must be
 * assigned before those paths run.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.datasource.ConfigDataSource
import com.oplus.nearx.net.NetworkChecker
import app.util2.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CloudConfigCtrl {

    private lateinit var moduleId: String

    private lateinit var dataSource: ConfigDataSource

    companion object {
        /**
         * Controllers held by weak reference
         */
        private val ccMap by lazy { ConcurrentHashMap<Any, WeakReference<CloudConfigCtrl>>() }
    }

    private fun log(message: Any, tag: String) {
        getLogger()!!.log(tag, message.toString())
    }

    fun <T> getService(clazz: Class<T>) : T? {
        throw NullPointerException()
    }

    fun getLogger(): Logger? {
        return null
    }

    private fun checkList(list: List<String>): Boolean {
        throw NullPointerException()
    }

    private var lastRequestTime = 0L

    fun isNetworkAvailable(): Boolean {
        // Returns true only when a NetworkChecker is returned and its isAvailable() is true; a
        // null service gives false.
        return getService(NetworkChecker::class.java)?.isAvailable() == true
    }

    /**
     * Refuses when the last granted request is at most 120000 ms old and force is false; e.g. last
     * at 1,000,000 and now 1,100,000 gives 100,000, so it is refused. Only granted calls move
     * lastRequestTime, which starts at 0, so the first call passes.
     */
    private fun canRequestNow(force: Boolean): Boolean {
        if (System.currentTimeMillis() - lastRequestTime <= 120 * 1000 && !force) {
            log("you has already requested in last 120 seconds [Gateway version checker] from CheckUpdate", "Update($moduleId)")
            return false
        }
        lastRequestTime = System.currentTimeMillis()
        return true
    }

    fun checkUpdate(mustCheck: Boolean): Boolean {
        // The network is checked first, so an offline call returns false without stamping
        // lastRequestTime and using up the throttle window.
        return isNetworkAvailable() && canRequestNow(mustCheck) && checkList(CopyOnWriteArrayList())
    }

    fun getConfigInfo(): Pair<String, Int> {
        return moduleId to dataSource.getVersion()
    }

}
