/*
 * Starts a download of a given sound ID model version.
 */
package com.labs.merlinbirdid.soundid.usecase

interface TriggerSoundIdDownloadUseCase {
    fun download(version: Int)
}
