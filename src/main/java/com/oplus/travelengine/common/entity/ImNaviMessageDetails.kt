/*
 * Carries an address-sharing message (source package name, coordinates, place name and sub-name,
 * avatar icon, nickname, map snapshot) between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order, since the parcel has no field
 * names. Nullable coordinates are stored behind an int presence flag.
 */
package com.oplus.travelengine.common.entity

import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Parcel
import android.os.Parcelable

data class ImNaviMessageDetails(
    // 包名
    var packageName: String? = null,
    // 地址的纬度
    var latitude: Double? = null,
    // 地址的经度
    var longitude: Double? = null,
    // 地址中的 POI名称
    var poiAddress: String? = null,
    // 坐标类型
    var coordinateType: String = "gcj02",
    // 地址中的 POI子名称
    var address: String? = null,
    // 头像的Icon
    var icon: Icon? = null,
    // 昵称
    var nick: String? = null,
    // 地址的地图截图
    var mapBitmap: Bitmap? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        // A present value is written as flag 1 followed by the double. Null is written as flag 0
        // alone. For example, a null latitude writes only 0, and the reader then skips readDouble.
        latitude?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: out.writeInt(0)
        longitude?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: out.writeInt(0)
        out.writeString(poiAddress)
        out.writeString(coordinateType)
        out.writeString(address)
        // Icon and Bitmap are written as Parcelables with their class names. The reader resolves
        // them with this class's class loader.
        out.writeParcelable(icon, flags)
        out.writeString(nick)
        out.writeParcelable(mapBitmap, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImNaviMessageDetails> {
            // Reads must follow the write order one to one. Reordering any field here or in
            // writeToParcel misreads every later field.
            override fun createFromParcel(parcel: Parcel) = ImNaviMessageDetails(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString() ?: "gcj02",
                parcel.readString(),
                parcel.readParcelable(ImNaviMessageDetails::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(ImNaviMessageDetails::class.java.classLoader)
            )
            override fun newArray(size: Int): Array<ImNaviMessageDetails?> = arrayOfNulls(size)
        }
    }
}
