package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel

/**
 * Describes the state of a frequency data request.
 * - [Downloading]: the request is in progress.
 * - [Ready]: the request has completed. If it failed, the error is disregarded
 * and an empty [Ready] instance is used.
 * - [NotApplicable]: there is no location to request frequency data for.
 */
sealed class FrequencyDataStatus {
    object Downloading : FrequencyDataStatus()
    object NotApplicable : FrequencyDataStatus()
    /**
     * Ready is a data class, so EMPTY equals any Ready built with an empty list.
     */
    data class Ready(val data: List<FrequencyModel> = emptyList()) : FrequencyDataStatus()

    companion object {
        val EMPTY = Ready()
    }
}
