/*
 * Contract for reading when nuggets were last updated, as an Instant.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import java.time.Instant

interface GetNuggetUpdateTimestampUseCase {
    fun getTimestamp(): Instant
}
