/*
 * Declares attaching abundance to identified birds for a place and optional date, with a sentinel
 * frequency for species without data.
 */
package com.labs.merlinbirdid.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia

import io.reactivex.Single

import java.util.Date

interface DecorateWithAbundanceUseCase {

    fun addAbundance(birds: List<BirdWithMedia>, location: MerlinLocation, date: Date?): Single<List<BirdWithMedia>>

    companion object {
        const val UNKNOWN_FREQ_VALUE: Float = -1.0F
    }

}
