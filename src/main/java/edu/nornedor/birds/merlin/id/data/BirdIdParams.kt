/*
 * Holds the inputs of one identification as one of two closed variants, so a when over them can be
 * exhaustive without an else branch.
 */
package edu.nornedor.birds.merlin.id.data

import android.net.Uri
import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior
import edu.nornedor.birds.merlin.id.classic.data.BirdColor
import edu.nornedor.birds.merlin.id.classic.data.BirdSize
import java.time.LocalDate

sealed class BirdIdParams {
    /**
     * Each default is evaluated per instance, so the date is the day the object is built.
     */
    data class Classic(
        val location: MerlinLocation? = null,
        val date: LocalDate = LocalDate.now(),
        val size: BirdSize = BirdSize.Undefined,
        val colors: Set<BirdColor> = setOf(),
        val behavior: BirdBehavior = BirdBehavior.Undefined
    ) : BirdIdParams()

    /**
     * All fields default to null, so a photo search may begin with nothing set.
     */
    data class PhotoId(
        val location: MerlinLocation? = null,
        val date: LocalDate? = null,
        val originalPhotoUri: Uri? = null,
        val croppedPhotoUri: Uri? = null,
        val swarovskiDevice: SwarovskiDevice? = null
    ) : BirdIdParams()
}
