package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One installed ID-tip nugget: its summary (shown during Sound ID) and its detailed view.
 */
@Parcelize
data class Nugget(
    val nuggetId: String,
    val nuggetVersion: Int,
    val speciesCode: String,
    val summaryView: NuggetSummary,
    val detailedViewType: DetailedViewType,
    val detailedView: DetailedView,
) : Parcelable
