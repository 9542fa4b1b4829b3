/*
 * Four parcelable singleton abundance levels in a sealed hierarchy, so a when over them can be
 * exhaustive.
 */
package com.labs.merlinbirdid.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Abundance : Parcelable {
    @Parcelize
    object Common : Abundance()

    @Parcelize
    object Uncommon : Abundance()

    @Parcelize
    object Rare : Abundance()

    @Parcelize
    object Unknown : Abundance()
}
