package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri
import io.reactivex.Single

/**
 * Imports one audio file: describes it, makes its WAV destination, converts it and gives back the
 * converted item.
 */
interface ConvertAudioInteractor {
    fun convert(audioUri: Uri): Single<AudioConversionItem>
}
