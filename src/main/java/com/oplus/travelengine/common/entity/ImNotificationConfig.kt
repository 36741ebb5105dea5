/*
 * Parcels an optional list of ImNotification entries by hand. It writes a presence flag, then the
 * count, then each entry's fields inline with no class name. Reading mirrors this and calls
 * ImNotification.CREATOR directly for each entry.
 */
package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable

data class ImNotificationConfig(var imNotificationList: List<ImNotification>? = null) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes only 0. An empty list writes 1 then 0 and reads back as an empty
        // list, so null and empty stay distinct.
        imNotificationList?.let {
            out.writeInt(1)
            out.writeInt(imNotificationList!!.size)
            imNotificationList!!.forEach { config ->
                config.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImNotificationConfig> {
            override fun createFromParcel(parcel: Parcel) = ImNotificationConfig().apply {
                imNotificationList = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The init lambda runs size times in index order. Each run consumes one
                    // entry's string and string list.
                    MutableList(size) {
                        ImNotification.CREATOR.createFromParcel(parcel)
                    }
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<ImNotificationConfig?> = arrayOfNulls(size)
        }

    }
}
