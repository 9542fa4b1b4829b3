package edu.nornedor.birds.merlin.content.repository

import android.net.Uri

import edu.nornedor.birds.merlin.content.MAP_EXTENSIONS
import edu.nornedor.birds.merlin.content.data.RangeMap
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

internal class RangeMapsRepositoryImpl(
        private val getContentDirectoryUseCase: GetContentDirectoryUseCase
) : RangeMapsRepository {

    private companion object {
        /**
         * Matches strings containing "-n" before the file extension, where n is an integer.
         *
         * When used with matchResult, the second group will match the integer.
         * For example, `Columbiformes-8.png`'s group[1] will match "8".
         */
        val SORT_ORDER_REGEX = "-(\\d+)\\.(?:${MAP_EXTENSIONS.joinToString("|")})".toRegex()
    }


    override fun getRangeMaps(speciesCode: String): Single<List<RangeMap>> {
        return getStoredMaps(speciesCode)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Returns only the maps saved to device storage. Does not return maps bundled with the APK.
     */
    private fun getStoredMaps(speciesCode: String): Single<List<RangeMap>> {
        return Single.create { emitter ->
            try {
                val mapsDirectory = getMapsDirectory(speciesCode)
                if (mapsDirectory.exists()) {
                    // The search is not recursive, and only files with a MAP_EXTENSIONS extension
                    // are listed. The order is unspecified; callers sort by sortOrder.
                    val mapFiles = FileUtils.listFiles(mapsDirectory, MAP_EXTENSIONS, false)
                    val maps = mapFiles.map { it.toRangeMap() }
                    emitter.onSuccess(maps)
                } else {
                    Timber.v("getStoredMaps(): $mapsDirectory doesn't exist")
                    emitter.onSuccess(emptyList())
                }
            } catch (e: Exception) {
                Timber.w(e, "getStoredMaps()")
                // Failures are logged and mapped to an empty list, so this Single never signals an
                // error.
                emitter.onSuccess(emptyList())
            }
        }
    }

    /**
     * Converts this file to a RangeMap.
     */
    private fun File.toRangeMap(): RangeMap {
        return RangeMap(
                uri = Uri.fromFile(this),
                credits = "",
                position = getSortOrder()
        )
    }

    override fun deleteMaps(speciesCode: String): Completable {
        return Completable.fromAction {
            // This removes the whole Maps directory recursively. A missing directory is not an
            // error.
            FileUtils.deleteQuietly(getMapsDirectory(speciesCode))
        }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the credits repository, this lookup does not create directories, so reads leave
     * storage untouched.
     */
    private fun getMapsDirectory(speciesCode: String) =
            File(getSpeciesDirectory(speciesCode), "Maps")

    private fun getSpeciesDirectory(speciesCode: String) =
            File(getContentDirectoryUseCase.getContentDirectory(), speciesCode)

    /**
     * Parses the sort order encoded in the filename for this file.
     *
     * Returns 0 if the sort order is not in the filename.
     */
    private fun File.getSortOrder(): Int {
        // The first match is used. "Columbiformes-8.png" yields 8. "Columbiformes.png" has no
        // match and yields 0. A digit run too large for Int fails toIntOrNull and also yields 0.
        val group = SORT_ORDER_REGEX.find(name)?.groupValues
        val sortOrder = group?.get(1) ?: ""
        return sortOrder.toIntOrNull() ?: 0
    }

}
