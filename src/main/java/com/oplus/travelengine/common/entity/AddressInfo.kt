package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * An address handed to the travel engine (the text of the address to navigate to).
 */
data class AddressInfo(var address: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressInfo> {
            override fun createFromParcel(parcel: Parcel) = AddressInfo(parcel.readString())
            override fun newArray(size: Int): Array<AddressInfo?> = arrayOfNulls(size)
        }
    }
}
