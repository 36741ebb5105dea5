/*
 * Carries text-to-speech settings across Android process boundaries by flattening them into a
 * Parcel. The secondary constructor reads the fields back in the same order that writeToParcel
 * writes them, and CREATOR hands that constructor to the framework.
 */
package com.coloros.translate.engine.info

import android.os.Parcel
import android.os.Parcelable

data class TtsParams(
    var voice: String = "xiaoyun",
    var language: String,
    var volume: Int = 50,
    var pitchRate: Int = 0,
    var speechRate: Int = 0,
    var format: String = "pcm",
    var rate: Int = 16000,
    var isAutoPlay: Boolean = true
) : Parcelable {
    /**
     * Each read must match the write order in writeToParcel field for field. Reordering either
     * side silently shifts values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voice)
        dest.writeString(language)
        dest.writeInt(volume)
        dest.writeInt(pitchRate)
        dest.writeInt(speechRate)
        dest.writeString(format)
        dest.writeInt(rate)
        // Stored as 1 or 0 because the parcel constructor treats only 1 as true.
        dest.writeInt(if (isAutoPlay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TtsParams> {
        override fun createFromParcel(parcel: Parcel): TtsParams {
            return TtsParams(parcel)
        }

        override fun newArray(size: Int): Array<TtsParams?> {
            return arrayOfNulls(size)
        }
    }
}
