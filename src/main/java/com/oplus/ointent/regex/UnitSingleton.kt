/*
 * Lazily loads one unit table per measurement kind from a JSON asset and keeps it for the life of
 * the shared instance. getUnitMap chooses the field and asset name from the IntentType, returns
 * the cached map when there is one, and otherwise reads the asset through loadUnitMap and stores
 * the result. All access to the eight map fields goes through the synchronized getUnitMap, so
 * concurrent callers do not load the same table twice; nothing in this class clears the maps.
 */
package com.oplus.ointent.regex

import android.content.Context
import app.util3.TagLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.ointent.api.config.IntentType
import unit.UnitMap
import java.io.InputStreamReader

class UnitSingleton {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnitSingleton() }

        fun getInstance(): UnitSingleton {
            return instanceLazy.value
        }
    }

    private var weightMap: UnitMap? = null
    private var lengthMap: UnitMap? = null
    private var areaMap: UnitMap? = null
    private var volumeMap: UnitMap? = null
    private var temperatureMap: UnitMap? = null
    private var powerMap: UnitMap? = null
    private var speedMap: UnitMap? = null
    private var pressureMap: UnitMap? = null

    /**
     * Returns null instead of throwing when the asset is missing or its JSON cannot be parsed,
     * because every Throwable is caught and only logged.
     */
    private fun loadUnitMap(context: Context, json: String): UnitMap? {
        TagLog.logDebug("UnitSingleton", "load:$json")
        var ret: UnitMap? = null
        try {
            context.assets.open(json).use { inputStream ->
                InputStreamReader(inputStream).use { reader ->
                    val listType = object : TypeToken<UnitMap>() {}.type
                    ret = Gson().fromJson(reader, listType)
                    TagLog.logInfo("UnitSingleton", "load symbol: ${ret?.symbol}")
                }
            }
        } catch (ex: Throwable) {
            TagLog.logError("UnitSingleton", "load err. $ex")
        }
        return ret
    }

    @Synchronized
    fun getUnitMap(context: Context, type: IntentType): UnitMap? {
        // In each branch, the return inside let leaves the method when the field is set, so the
        // elvis side runs only on a miss. A null load result is stored as null, so the asset is
        // read again on the next call.
        when (type) {
            IntentType.UNIT_LENGTH -> { lengthMap?.let { return it } ?: loadUnitMap(context, "length_map.json").let { lengthMap = it; return it } }
            IntentType.UNIT_WEIGHT -> { weightMap?.let { return it } ?: loadUnitMap(context, "weight_map.json").let { weightMap = it; return it } }
            IntentType.UNIT_VOLUME -> { volumeMap?.let { return it } ?: loadUnitMap(context, "volume_map.json").let { volumeMap = it; return it } }
            IntentType.UNIT_AREA -> { areaMap?.let { return it } ?: loadUnitMap(context, "area_map.json").let { areaMap = it; return it } }
            IntentType.UNIT_TEMPERATURE -> { temperatureMap?.let { return it } ?: loadUnitMap(context, "temperature_map.json").let { temperatureMap = it; return it } }
            IntentType.UNIT_POWER -> { powerMap?.let { return it } ?: loadUnitMap(context, "power_map.json").let { powerMap = it; return it } }
            IntentType.UNIT_SPEED -> { speedMap?.let { return it } ?: loadUnitMap(context, "speed_map.json").let { speedMap = it; return it } }
            IntentType.UNIT_PRESSURE -> { pressureMap?.let { return it } ?: loadUnitMap(context, "pressure_map.json").let { pressureMap = it; return it } }
            else -> {}
        }
        // IntentType values with no table here get null without any asset being read.
        return null
    }
}
