/*
 * Six nullable article strings passed between components as a Parcelable; the parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.coloros.sylabex.repository.db

import android.os.Parcel
import android.os.Parcelable

data class ArticleSummaryBean(
    var articleTitle: String? = "",
    var articleContent: String? = "",
    var articleUrl: String? = "",
    var articleIcon: String? = "",
    var appName: String? = "",
    var activityName: String? = ""
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleTitle)
        parcel.writeString(articleContent)
        parcel.writeString(articleUrl)
        parcel.writeString(articleIcon)
        parcel.writeString(appName)
        parcel.writeString(activityName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparceling; newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ArticleSummaryBean> {
        override fun createFromParcel(parcel: Parcel): ArticleSummaryBean {
            return ArticleSummaryBean(parcel)
        }

        override fun newArray(size: Int): Array<ArticleSummaryBean?> {
            return arrayOfNulls(size)
        }
    }

}
