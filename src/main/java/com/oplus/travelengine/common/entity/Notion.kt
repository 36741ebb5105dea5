package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A request to the travel engine: its data (extras, e.g. the address) and the final action to take.
 */
data class Notion(
    var extras: Map<String, Any?>? = null,
    var finalAction: Action? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeMap(extras)
        out.writeParcelable(finalAction, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Notion> {
            override fun createFromParcel(parcel: Parcel): Notion {
                val loader = Notion::class.java.classLoader
                val extras = HashMap<String, Any?>()
                parcel.readMap(extras, loader)
                @Suppress("DEPRECATION")
                return Notion(extras, parcel.readParcelable(loader))
            }
            override fun newArray(size: Int): Array<Notion?> = arrayOfNulls(size)
        }
    }
}
