/*
 * Holds the nugget id, species code and source needed for nugget analytics. It is hand-written as
 * Parcelable so it can travel in Android bundles.
 */
package edu.nornedor.birds.merlin.nuggets.analytics

import android.os.Parcel
import android.os.Parcelable

data class NuggetAnalyticsData(
    val nuggetId: String,
    val speciesCode: String,
    val source: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The three strings are written in a fixed order, and createFromParcel must read them back in
     * that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(nuggetId)
            writeString(speciesCode)
            writeString(source)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NuggetAnalyticsData> {
            // Each readString result is asserted non-null, so a parcel that holds a null string
            // throws here.
            override fun createFromParcel(parcel: Parcel): NuggetAnalyticsData {
                return with(parcel) {
                    NuggetAnalyticsData(
                        nuggetId = readString()!!,
                        speciesCode = readString()!!,
                        source = readString()!!
                    )
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<NuggetAnalyticsData>(size)
        }
    }
}
