/*
 * Wraps a SightingLocation as a search hit that can travel in a Parcel, handing all parcel work to
 * the wrapped location.
 */
package com.labs.merlinbirdid.app.savebird.location.model

import android.os.Parcel
import android.os.Parcelable

data class LocationSearchResult(val site: SightingLocation) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This adds no fields of its own, so the parcel layout is exactly SightingLocation's, and
        // createFromParcel reads it back through SightingLocation.CREATOR.
        site.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationSearchResult> = Creator()
    }

    class Creator : Parcelable.Creator<LocationSearchResult> {
        override fun createFromParcel(parcel: Parcel): LocationSearchResult {
            return LocationSearchResult(SightingLocation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<LocationSearchResult?> {
            return arrayOfNulls(size)
        }

    }

}
