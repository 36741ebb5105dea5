/*
 * Parcelable pair of a key and its list of meanings, so a result can be passed between components.
 * The parcel constructor restores the fields in the order writeToParcel emits them.
 */
package com.coloros.translate.engine.info

import android.os.Parcel
import android.os.Parcelable

data class WebExplainResult(
    var key: String,
    var means: MutableList<String>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        mutableListOf<String>().also {
            // readStringList fills the supplied new list in place, so means comes back as a fresh
            // mutable list.
            parcel.readStringList(it)
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeStringList(means)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebExplainResult> {
        override fun createFromParcel(parcel: Parcel): WebExplainResult {
            return WebExplainResult(parcel)
        }

        override fun newArray(size: Int): Array<WebExplainResult?> {
            return arrayOfNulls(size)
        }
    }
}
