/*
 * Exposes a single Instant timestamp, read as a property without suspending.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import java.time.Instant

interface GetNuggetUpdateTimestampUseCase {

    val timestamp: Instant
}
