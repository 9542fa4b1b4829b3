package edu.nornedor.birds.merlin.content.usecase

import java.time.Instant

/**
 * Use case for updating when content was last updated.
 */
interface UpdateContentTimestampUseCase {

    /** The timestamp of when content was last updated. */
    var updateContentTimestamp: Instant
}
