package com.oplus.travelengine.common.entity

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 进入App的详细信息 {Intent、启动包名、多开信息等}。
 */
data class EngineAppEnterInfo(
    /**
     * the intent of the current app.
     */
    var intent: Intent? = null,

    /**
     * the main activity name of the current app.
     */
    var targetName: String? = null,

    /**
     * indicate if the current app is multiple opened.
     */
    var multiApp: Boolean = false,

    /**
     * Indicate if the current app is first started, which means it is not a resumed app.
     */
    var firstStart: Boolean = false,

    /**
     * 从哪个包启动的
     */
    var launchedFromPackage: String? = null,

    /**
     * 额外使用
     */
    var extension: Bundle? = null

) : Parcelable {
    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel field for field. Booleans go as 1/0 ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(intent, flags)
        out.writeString(targetName)
        out.writeInt(if (multiApp) 1 else 0)
        out.writeInt(if (firstStart) 1 else 0)
        out.writeString(launchedFromPackage)
        out.writeBundle(extension)
    }

    companion object CREATOR : Parcelable.Creator<EngineAppEnterInfo> {
        override fun createFromParcel(parcel: Parcel): EngineAppEnterInfo {

            // The Intent is read first because it was written first. The class loader lets the
            // Parcelable be rebuilt.
            val createFromParcel =
                parcel.readParcelable<Intent>(EngineAppEnterInfo::class.java.classLoader)

            // Named arguments are evaluated in the listed order, so the reads follow the write
            // sequence. Any nonzero int reads as true.
            return EngineAppEnterInfo(
                intent = createFromParcel,
                targetName = parcel.readString(),
                multiApp = parcel.readInt() != 0,
                firstStart = parcel.readInt() != 0,
                launchedFromPackage = parcel.readString(),
                extension = parcel.readBundle(EngineAppEnterInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<EngineAppEnterInfo?> {
            return arrayOfNulls<EngineAppEnterInfo?>(size)
        }
    }
}
