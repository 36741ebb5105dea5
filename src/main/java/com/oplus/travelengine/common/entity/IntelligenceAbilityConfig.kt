/*
 * Parcelable holding an optional map from package name to a list of string codes. It writes a
 * presence flag, the entry count, and then each key followed by its list. Reading rebuilds the map
 * as a LinkedHashMap, so entries keep the order in which the writer iterated them.
 */
package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class IntelligenceAbilityConfig(var appSwitchMap: Map<String, List<String>>? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        appSwitchMap?.let { it ->
            out.writeInt(1)
            out.writeInt(it.size)
            // For example, {"a" to ["x"]} writes 1, 1, "a", ["x"].
            it.forEach { (pkg, bizCodes) ->
                out.writeString(pkg)
                out.writeStringList(bizCodes)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntelligenceAbilityConfig> {
            override fun createFromParcel(parcel: Parcel) = IntelligenceAbilityConfig().apply {
                appSwitchMap = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The size is passed only as an initial capacity. The repeat loop below
                    // decides how many entries are read.
                    LinkedHashMap<String, List<String>>(size).apply {
                        repeat(size) {
                            // Kotlin evaluates arguments left to right, so the key is read before
                            // its list, matching the write order.
                            put(parcel.readString(), parcel.createStringArrayList())
                        }
                    }
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<IntelligenceAbilityConfig?> = arrayOfNulls(size)
        }
    }
}
