/*
 * Parcelable set of summary contexts, each carrying a text label, with a lookup that turns a
 * stored label back into its object.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SummaryContext(val label: String) : Parcelable {
    @Parcelize
    data object Unknown : SummaryContext("unknown")

    @Parcelize
    data object MSID: SummaryContext("msid")

    companion object {
        /**
         * Matching is exact, so only "msid" gives MSID; "MSID", "unknown" or any other text falls
         * back to Unknown.
         */
        fun fromLabel(label: String): SummaryContext {
            return when (label) {
                MSID.label -> MSID
                else -> Unknown
            }
        }
    }
}
