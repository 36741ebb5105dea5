/*
 * Dispatches incoming data bundles to a processor chosen by an integer type. createBroadcastIntent
 * tags a bundle with broadcast type 100. onReceive reads EXTRA_TYPE, EXTRA_DATA and
 * EXTRA_BROADCAST_TYPE; for type 100 it first builds processors by reflection from
 * ProcessorConfig, and for any other type it looks in processorMap.
 */
package com.oplus.travelengine.databroadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import qc.ProcessorConfig
import app.util2.Logger as LogUtils
import sc.DataProcessor

object DataBroadcastReceiver : BroadcastReceiver() {

    private const val TAG = "DataBroadcastReceiver"

    /**
     * Filled once by createReflectionProcessors and keyed by each processor's processType(); when
     * two classes report the same type, only the later one is kept.
     */
    private val reflectionProcessorMap: MutableMap<Int, DataProcessor<*>> = mutableMapOf()
    private val processorMap: MutableMap<Int, DataProcessor<*>> = mutableMapOf()

    private fun createReflectionProcessors(
    ) {
        // A non-empty map means the build already ran. If every class failed, the map stays empty
        // and the build is retried on the next type-100 receive.
        if (reflectionProcessorMap.isNotEmpty()) {
            LogUtils.d(TAG, "reflectionProcessorMap has content")
            return
        }
        LogUtils.d(TAG, "reflection create processor")

        for (clazz in ProcessorConfig.DATA_BROADCAST_PROCESSORS) {
            try {
                // Each listed class needs a no-argument constructor; making it accessible lets
                // private ones work too.
                val constructor = Class.forName(clazz).getDeclaredConstructor()
                constructor.isAccessible = true
                val processor = constructor.newInstance() as DataProcessor<*>
                reflectionProcessorMap[processor.processType()] = processor
                LogUtils.d(TAG, "clazz:$processor created!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun createBroadcastIntent(data: Bundle): Intent {
        data.putInt("EXTRA_BROADCAST_TYPE", 100)
        val intent = Intent()
        intent.action = "com.oplus.travelengine.sdk.action.DATA_BROADCAST"
        // putExtras copies the bundle's keys onto the intent, so onReceive finds EXTRA_TYPE and
        // EXTRA_DATA only if the caller's bundle holds them at top level.
        intent.putExtras(data)
        return intent
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        LogUtils.d(TAG, "onReceive")
        intent?.let {
            val type = it.getIntExtra("EXTRA_TYPE", -1)
            val data = it.getBundleExtra("EXTRA_DATA")
            data ?: return
            // Lets Parcelable values inside the bundle be unpacked with this app's class loader.
            data.classLoader = javaClass.classLoader
            val broadcastType = it.getIntExtra("EXTRA_BROADCAST_TYPE", -1)
            // broadcast type 100 comes from createBroadcastIntent; its processors are created lazily by reflection
            val processor = when (broadcastType) {
                100 -> {
                    createReflectionProcessors()
                    reflectionProcessorMap[type]
                }
                else -> {
                    processorMap[type]
                }
            }
            // A type with no registered processor is dropped, and the processor log line is not
            // written.
            processor ?: return
            LogUtils.d(TAG, "onReceive type:$type ;processor:$processor")
            processor.process(context, data)
        }
    }
}
