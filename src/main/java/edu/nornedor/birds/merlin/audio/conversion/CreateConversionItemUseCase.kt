/*
 * Contract for building an AudioConversionItem from an audio Uri asynchronously.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri
import io.reactivex.Single

interface CreateConversionItemUseCase {
    fun createItem(audioUri: Uri): Single<AudioConversionItem>
}
