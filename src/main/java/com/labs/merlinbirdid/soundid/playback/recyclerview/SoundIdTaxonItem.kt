/*
 * Parcelable row model that pairs a sound-ID result bundle with a list of sound call items, which
 * is empty by default.
 */
package com.labs.merlinbirdid.soundid.playback.recyclerview

import android.os.Parcelable
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import kotlinx.parcelize.Parcelize

@Parcelize
data class SoundIdTaxonItem(
    val resultBundle: SoundIdResultBundle,
    val list: List<SoundCallsItem> = listOf(),
) : Parcelable
