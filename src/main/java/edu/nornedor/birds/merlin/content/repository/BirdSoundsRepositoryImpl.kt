/*
 * Reads and deletes a species' downloaded sound files under <content directory>/<species
 * code>/Lite_Sounds and Extended_Sounds. Both getters go through getSounds, which turns each mp3
 * into a BirdSound with its jpg spectrogram and a number parsed from the file name, then sorts by
 * that number. Every public call is lazy Rx work subscribed on the io scheduler, so nothing
 * touches the disk until something subscribes.
 */
package edu.nornedor.birds.merlin.content.repository

import android.net.Uri
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.apache.commons.io.FileUtils
import timber.log.Timber

class BirdSoundsRepositoryImpl(
    private val getContentDirectoryUseCase: GetContentDirectoryUseCase
) : BirdSoundsRepository {

    companion object {
        /**
         * Group 1 is the run of digits after a dash directly before ".mp3", so "song-12.mp3" gives
         * "12".
         */
        private val SORT_ORDER_REGEX = "-(\\d+)\\.mp3".toRegex()
    }

    override fun getLiteSounds(speciesCode: String): Single<List<BirdSound>> {
        // Same listing as the extended pack, but each result is copied with isFromLitePack = true
        // to mark it as a lite-pack sound.
        return getSounds(getLiteSoundsDir(speciesCode)).map { t -> t.map { it.copy(isFromLitePack = true) } }
            .subscribeOn(Schedulers.io())
    }

    override fun getExtendedSounds(speciesCode: String): Single<List<BirdSound>> {
        return getSounds(getExtSoundsDir(speciesCode)).subscribeOn(Schedulers.io())
    }

    override fun removeLiteSoundsFromExtendedPack(speciesCode: String): Completable {
        return Completable.fromAction {
            try {
                // Only names of mp3 files directly inside the lite directory are used, so jpg
                // spectrograms in the extended directory stay; an extended file is deleted only if
                // one with that exact name exists.
                val liteSounds = FileUtils.listFiles(getLiteSoundsDir(speciesCode),
                    arrayOf("mp3"),
                    false
                )
                val extSoundsDir = getExtSoundsDir(speciesCode)
                liteSounds.map { file -> File(extSoundsDir, file.name) }.forEach { file ->
                    if (file.exists()) {
                        FileUtils.deleteQuietly(file)
                    }
                }
            } catch (t: Exception) {
                // Any failure is only logged at verbose level, so the Completable still completes
                // normally.
                Timber.v(t, "removeLiteSoundsFromExtendedPack()")
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun deleteLiteSounds(speciesCode: String): Completable {
        // deleteQuietly removes the directory with all its contents and does not throw, so this
        // completes even if the directory is missing.
        return Completable.fromAction { FileUtils.deleteQuietly(getLiteSoundsDir(speciesCode)) }
            .subscribeOn(Schedulers.io())
    }

    override fun deleteExtendedSounds(speciesCode: String): Completable {
        return Completable.fromAction { FileUtils.deleteQuietly(getExtSoundsDir(speciesCode)) }
            .subscribeOn(Schedulers.io())
    }

    private fun getSounds(soundsDir: File): Single<List<BirdSound>> {
        // Never emits an error: a missing directory or any exception while listing yields an empty
        // list instead.
        return Single.create<List<BirdSound>> { emitter ->
            val sounds = try {
                if (soundsDir.exists()) {
                    // Only top-level mp3 files are read; sortedBy is stable, so files with equal
                    // sort order, including the 0 default, keep their listing order.
                    org.apache.commons.io.FileUtils.listFiles(soundsDir, arrayOf("mp3"), false)
                        .map { file -> toBirdSound(file) }.sortedBy { it.sortOrder }
                } else {
                    Timber.v("getSounds(): $soundsDir doesn't exist")
                    emptyList()
                }
            } catch (t: Exception) {
                Timber.e(t, "getSounds()")
                emptyList()
            }
            Timber.v("getSounds(): $sounds")
            emitter.onSuccess(sounds)
        }
    }

    private fun toBirdSound(soundFile: File): BirdSound {
        return BirdSound(
            uri = Uri.fromFile(soundFile),
            spectrogram = getSpectrogram(soundFile),
            sortOrder = getSortOrder(soundFile)
        )
    }

    private fun getSpectrogram(soundFile: File): Uri {
        // The spectrogram is looked for beside the sound under the same name with jpg, e.g.
        // bird-2.mp3 becomes bird-2.jpg.
        val spectrogramFile = File(soundFile.absolutePath.replace("mp3", "jpg"))
        Timber.v("getSpectrogram(): $spectrogramFile")
        return if (spectrogramFile.exists()) {
            Uri.fromFile(spectrogramFile)
        } else {
            // Uri.EMPTY rather than null marks a sound that has no spectrogram.
            Uri.EMPTY
        }
    }

    private fun getLiteSoundsDir(speciesCode: String) =
        File(getSpeciesDirectory(speciesCode), "Lite_Sounds")

    private fun getExtSoundsDir(speciesCode: String) =
        File(getSpeciesDirectory(speciesCode), "Extended_Sounds")

    private fun getSpeciesDirectory(speciesCode: String) =
        File(getContentDirectoryUseCase.getContentDirectory(), speciesCode)

    private fun getSortOrder(file: File): Int {
        // Falls back to 0 when the name has no match or the digits overflow Int, e.g. "call.mp3"
        // gives 0 and "call-7.mp3" gives 7.
        return SORT_ORDER_REGEX.find(file.name)?.groupValues?.get(1).orEmpty().toIntOrNull() ?: 0
    }
}
