package com.oplus.travelengine.common.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * This describes the app being left. The resuming* fields describe the app coming back and are
 * meaningful only when hasResumingActivity is true.
 */
data class EngineAppExitInfo(
    /**
     * Indicate if the current app has a resuming activity.
     */
    var hasResumingActivity: Boolean = false,

    /**
     * the main activity name of the current app.
     */
    var targetName: String? = null,


    /**
     * indicate resume desired package name
     * if hasResumingActivity is false, this is not valid
     */
    var resumingPackageName: String? = null,

    /**
     * indicate resume desired main running activity name
     * if hasResumingActivity is false, this is not valid
     */
    var resumingActivityName: String? = null,


    /**
     * indicate if the resuming desired package is multiple opened.
     * if hasResumingActivity is false, this is not valid
     */
    var isResumingMultiApp: Boolean = false,

    /**
     * indicate if the resuming desired package is first start.
     * if hasResumingActivity is false, this is not valid
     */
    var isResumingFirstStart: Boolean = false,

    /**
     * 额外使用
     */
    var extension: Bundle? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is one boolean, three strings, two booleans, then the bundle. createFromParcel
     * must read the same sequence, so any new field goes at the same position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (hasResumingActivity) 1 else 0)
        out.writeString(targetName)
        out.writeString(resumingPackageName)
        out.writeString(resumingActivityName)
        out.writeInt(if (isResumingMultiApp) 1 else 0)
        out.writeInt(if (isResumingFirstStart) 1 else 0)
        out.writeBundle(extension)
    }

    companion object CREATOR : Parcelable.Creator<EngineAppExitInfo> {
        override fun createFromParcel(parcel: Parcel): EngineAppExitInfo {

            // Named arguments are evaluated in the listed order, which keeps the reads aligned
            // with writeToParcel. Any nonzero int reads as true.
            return EngineAppExitInfo(
                hasResumingActivity = parcel.readInt() != 0,
                targetName = parcel.readString(),
                resumingPackageName = parcel.readString(),
                resumingActivityName = parcel.readString(),
                isResumingMultiApp = parcel.readInt() != 0,
                isResumingFirstStart = parcel.readInt() != 0,
                extension = parcel.readBundle(EngineAppExitInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<EngineAppExitInfo?> {
            return arrayOfNulls<EngineAppExitInfo?>(size)
        }
    }
}
