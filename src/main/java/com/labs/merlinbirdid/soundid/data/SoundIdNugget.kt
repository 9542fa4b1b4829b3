/*
 * Holds a species code paired with a nugget ID as a Parcelable value.
 */
package com.labs.merlinbirdid.soundid.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SoundIdNugget(
    val speciesCode: String,
    val nuggetId: String
) : Parcelable
