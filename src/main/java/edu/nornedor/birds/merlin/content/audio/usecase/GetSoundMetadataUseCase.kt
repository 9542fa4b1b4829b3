/*
 * Contract for reading a sound's author, location and date asynchronously from its URI.
 */
package edu.nornedor.birds.merlin.content.audio.usecase

import android.net.Uri

import io.reactivex.Single

interface GetSoundMetadataUseCase {

    fun getMetadata(uri: Uri): Single<Metadata>

    data class Metadata(
        val author: String = "",
        val location: String = "",
        val date: String = ""
    )

}
