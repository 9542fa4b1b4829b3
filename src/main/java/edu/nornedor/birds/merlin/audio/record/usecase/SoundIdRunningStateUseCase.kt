/*
 * Exposes a readable and writable flag for whether sound ID is running.
 */
package edu.nornedor.birds.merlin.audio.record.usecase

interface SoundIdRunningStateUseCase {

    var soundIdRunning: Boolean

}
