/*
 * Exposes the region pack update time as a readable and writable Instant.
 */
package edu.nornedor.birds.merlin.packs.usecase

import java.time.Instant

/**
 * Timestamp of the region pack update.
 */
public interface UpdateRegionPackTimestampUseCase {
    public var updateRegionPackTimestamp: Instant
}
