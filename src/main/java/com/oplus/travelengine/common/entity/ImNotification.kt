/*
 * Parcelable that pairs a package name with an optional list of address regex strings. Both are
 * read back in the order they were written.
 */
package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable

data class ImNotification(val packageName: String = "", val addressRegexList: List<String>? = null) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        out.writeStringList(addressRegexList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImNotification> {
            // A null package name comes back as "". A null list written by writeStringList comes
            // back as null.
            override fun createFromParcel(parcel: Parcel) =
                ImNotification(parcel.readString() ?: "", parcel.createStringArrayList())
            override fun newArray(size: Int): Array<ImNotification?> = arrayOfNulls(size)
        }
    }
}
