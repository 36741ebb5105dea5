package com.oplus.travelengine.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What the travel engine does with a notion (the name of a [NaviMode]).
 */
data class Action(var action: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Action> {
            override fun createFromParcel(parcel: Parcel) = Action(parcel.readString())
            override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
        }
    }
}
