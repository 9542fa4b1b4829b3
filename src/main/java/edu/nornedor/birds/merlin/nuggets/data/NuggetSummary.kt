/*
 * Pairs one media entry with one text item and parcels them back to back, with the media fields
 * first and the text fields after.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcel
import android.os.Parcelable

data class NuggetSummary(
        val summaryMedia: NuggetMedia,
        val summaryText: TextItem
): Parcelable {
    override fun describeContents(): Int  = 0

    // Written inline (no class name) so the nested creators can read them back directly
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        summaryMedia.writeToParcel(parcel, flags)
        summaryText.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<NuggetSummary> {
        override fun createFromParcel(parcel: Parcel): NuggetSummary = with(parcel) {
            NuggetSummary(
                    NuggetMedia.CREATOR.createFromParcel(parcel),
                    TextItem.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NuggetSummary?> = arrayOfNulls(size)
    }
}
