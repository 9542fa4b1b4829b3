/*
 * Declares per-species captions access: reading a locale's captions and their last-update time,
 * writing captions to file and removing legacy captions, all as Rx results.
 */
package edu.nornedor.birds.merlin.content.repository

import io.reactivex.Completable
import io.reactivex.Single

interface CaptionsRepository {
    fun getCaptionsLastUpdated(speciesCode: String, locale: String): Single<Long>
    fun getCaptions(speciesCode: String, locale: String): Single<Map<String, String>>
    fun saveCaptionsOnFile(
        speciesCode: String,
        captions: Map<String, Map<String, String>>
    ): Completable

    fun deleteLegacyCaptions(speciesCode: String): Completable
}
