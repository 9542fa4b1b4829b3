/*
 * Contract for recording when nuggets were last updated.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import java.time.Instant

interface SetNuggetUpdateTimestampUseCase {
    fun setTimestamp(timestamp: Instant)
}
