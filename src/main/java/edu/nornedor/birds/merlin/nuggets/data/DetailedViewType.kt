/*
 * Parcelable tag for a nugget's detailed view, either Article or Unknown, neither carrying data.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class DetailedViewType : Parcelable {
    @Parcelize
    data object Article : DetailedViewType()

    @Parcelize
    data object Unknown : DetailedViewType()
}
