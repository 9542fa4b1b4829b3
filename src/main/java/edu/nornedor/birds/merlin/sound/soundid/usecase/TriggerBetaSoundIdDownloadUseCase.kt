package edu.nornedor.birds.merlin.sound.soundid.usecase

/**
 * Triggers the download of a beta sound id model version
 */
interface TriggerBetaSoundIdDownloadUseCase {
    /**
     * Returns nothing, so callers get no completion or failure signal.
     */
    fun download(version: Int)
}
