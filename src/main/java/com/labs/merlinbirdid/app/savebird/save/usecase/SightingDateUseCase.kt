package com.labs.merlinbirdid.app.savebird.save.usecase

import com.labs.merlinbirdid.util.BirdIdDataManager
import io.reactivex.Completable
import java.util.Date

class SightingDateUseCase {

    /** Returns the last-saved bird sighting date, or the current date if none was saved. */
    fun getBirdIdDate(): Date {
        val unixDate = BirdIdDataManager.getInstance().date
        // Long.MIN_VALUE means no date was stored. The fallback Date() is taken at call time, so
        // it differs between calls.
        return if (unixDate == Long.MIN_VALUE) {
            Date()
        } else {
            Date(unixDate)
        }
    }

    /** Returns true if the BirdId date was last saved with a photo's EXIF date. */
    fun isBirdIdDateFromExif(): Boolean {
        return BirdIdDataManager.getInstance().isDateFromExif
    }

    /**
     * Persist the given date as the BirdId Date.
     * */
    fun updateBirdIdDate(date: Date): Completable {
        // Nothing is stored until the Completable is subscribed.
        return Completable.fromAction { BirdIdDataManager.getInstance().setDate(date.time, false) }
    }
}
