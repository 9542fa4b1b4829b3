/*
 * Three parcelable outcomes of asking for a nugget: still downloading, loaded with its Nugget, or
 * not available.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NuggetResponse : Parcelable {
    @Parcelize
    data object Downloading : NuggetResponse()

    @Parcelize
    data class Success(val nugget: Nugget) : NuggetResponse()

    @Parcelize
    data object NotAvailable : NuggetResponse()
}
