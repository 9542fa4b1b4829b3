/*
 * Reads bird identification results from the EXIF image description of the image at a URI. The
 * description is split on "|" into fields. Field 8 must hold a positive count after a colon, or an
 * empty result is returned. Otherwise, the comma-separated species codes in field 1 are paired by
 * position with the comma-separated confidence levels in field 2. The parse runs only on
 * subscription inside fromCallable, so stream or EXIF errors arrive as Single errors.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import edu.nornedor.birds.falke.picture.data.FalkeIdResult
import io.reactivex.Single
import timber.log.Timber

class ParseFalkeIdResultUseCaseImpl(
    private val context: Context
) : ParseFalkeIdResultUseCase {

    override fun getIdResult(uri: Uri): Single<FalkeIdResult> {
        return Single
            .fromCallable {
                getExif(uri).run {
                    if (hasDisplayableIdResults(this)) {
                        getBestIds(this)
                    }
                    else FalkeIdResult()
                }
            }
    }

    /**
     * If openInputStream returns null, the non-null assertion throws and the Single fails.
     * ExifInterface reads the attributes in its constructor, before use closes the stream.
     */
    private fun getExif(uri: Uri) = context.contentResolver.openInputStream(uri).use { ExifInterface(it!!) }

    private fun getBestIds(exif: ExifInterface): FalkeIdResult {
        Timber.v("getBestIds()")
        var ret = FalkeIdResult()
        getImageDescription(exif)?.let {
            getFields(it).let { fields ->
                var confidenceLevels: List<Float?>? = null
                fields.getOrNull(INDEX_CONFIDENCE_LEVELS)?.let {
                    confidenceLevels = it
                        .split(LIST_ELEMENT_SEPARATOR)
                        .map { it.toFloatOrNull() }
                }
                val speciesResults = fields
                    .getOrNull(INDEX_SPECIES_CODES)
                    ?.run {
                        // Example: codes "a,b,c" with levels "0.9,x" give (a, 0.9), (b, 0.0) and
                        // (c, 0.0), because unparsable or missing levels default to 0. If field 1
                        // is absent, the species list is empty.
                        split(LIST_ELEMENT_SEPARATOR).mapIndexed { index, speciesCode ->
                            FalkeIdResult.SpeciesResult(speciesCode, confidenceLevels?.getOrNull(index) ?: 0.0f)
                        }
                    } ?: emptyList()
                ret = ret.copy(species = speciesResults)
            }
        }
        Timber.v("getBestIds(): $ret")
        return ret
    }

    private fun getImageDescription(exif: ExifInterface) = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)

    private fun hasDisplayableIdResults(exif: ExifInterface) = getFinalSegments(exif) > 0

    // The final segments field holds a "key:value" pair; the value is the segment count.
    private fun getFinalSegments(exif: ExifInterface) = getImageDescription(exif)?.let { imageDescription ->
        getFields(imageDescription).getOrNull(INDEX_FINAL_SEGMENTS)?.let { finalSegmentsString ->
            Timber.v("getFinalSegments(): $finalSegmentsString")
            // Example: "segments:3" gives 3, while a value with no colon or a non-numeric value
            // gives 0, which hides the results.
            finalSegmentsString.split(BIRD_ID_APP_VALUE_SEPARATOR).getOrNull(1)?.toIntOrNull() ?: 0
        }
    } ?: 0

    // The image description stores the ID results as fields separated by FIELD_SEPARATOR.
    private fun getFields(fields: String): List<String> = fields.split(FIELD_SEPARATOR)

    private companion object {
        private const val FIELD_SEPARATOR = "|"
        private const val LIST_ELEMENT_SEPARATOR = ","
        private const val INDEX_SPECIES_CODES = 1
        private const val INDEX_CONFIDENCE_LEVELS = 2
        private const val INDEX_FINAL_SEGMENTS = 8
        private const val BIRD_ID_APP_VALUE_SEPARATOR = ":"
    }
}
