/*
 * Checks that Photo ID metadata takes the date and place from the image's EXIF when the caller
 * gave none, leaves both null when the EXIF has neither, and keeps values the caller supplied. A
 * fake GetAddressUseCase records every coordinate it is asked to look up, so each test can assert
 * whether and how often a lookup happened. Every photo is a real JPEG written with ImageIO and
 * tagged through ExifInterface.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.content.Context
import android.location.Address
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import io.reactivex.Maybe
import java.awt.image.BufferedImage
import java.io.File
import java.time.LocalDate
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetImageMetadataUseCaseImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Answers with a place named after the coordinates it is asked for (the Geocoder's part). */
    private val looked = mutableListOf<LatLng>()
    /**
     * Always emits an address at exactly the coordinates asked for.
     */
    private val getAddress = object : GetAddressUseCase {
        override fun getAddress(coords: LatLng): Maybe<Address> {
            // JUnit creates a new test instance per test, so this list starts empty in each one.
            looked += coords
            return Maybe.just(Address(Locale.US).apply {
                locality = "Ithaca"
                adminArea = "New York"
                countryName = "United States"
                latitude = coords.latitude
                longitude = coords.longitude
            })
        }
    }

    /**
     * Writes a 64×48 black JPEG to the cache directory, applies the given tags and saves; the
     * default lambda adds no tags.
     */
    private fun jpeg(exif: (ExifInterface) -> Unit = {}): Uri {
        val file = File.createTempFile("photo", ".jpg", context.cacheDir)
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file.absolutePath).apply(exif).saveAttributes()
        return Uri.fromFile(file)
    }

    @Test
    fun dateAndPlaceComeFromThePhotosExif() {
        val uri = jpeg {
            it.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:18 12:30:00")
            // The date also carries an explicit zero UTC offset.
            it.setAttribute(ExifInterface.TAG_OFFSET_TIME, "+00:00")
            // EXIF stores coordinates as rationals, so the assertions below allow 0.0001 of
            // rounding.
            it.setLatLong(42.4534, -76.4735)
        }

        val params = GetImageMetadataUseCaseImpl(context, getAddress)
            .getMetadata(BirdIdParams.PhotoId(originalPhotoUri = uri)).blockingGet()

        assertEquals(LocalDate.of(2024, 5, 18), params.date)
        assertEquals(42.4534, params.location!!.lat, 0.0001)
        assertEquals(-76.4735, params.location!!.lng, 0.0001)
        // Exactly one address lookup, for the EXIF coordinates.
        assertEquals(1, looked.size)
    }

    @Test
    fun withoutExifDateAndPlaceStayUnset() {
        val params = GetImageMetadataUseCaseImpl(context, getAddress)
            .getMetadata(BirdIdParams.PhotoId(originalPhotoUri = jpeg())).blockingGet()

        assertNull(params.date)
        assertNull(params.location)
        // Without coordinates no lookup is made.
        assertEquals(emptyList<LatLng>(), looked)
    }

    @Test
    fun answersGivenByHandAreKept() {
        val uri = jpeg {
            it.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:18 12:30:00")
            it.setLatLong(42.4534, -76.4735)
        }
        val chosen = MerlinLocation("Tucson, Arizona", 32.22, -110.97)

        val params = GetImageMetadataUseCaseImpl(context, getAddress).getMetadata(
            BirdIdParams.PhotoId(location = chosen, date = LocalDate.of(2023, 1, 2), originalPhotoUri = uri)
        ).blockingGet()

        // The hand-given date wins over the EXIF date.
        assertEquals(LocalDate.of(2023, 1, 2), params.date)
        assertEquals(chosen, params.location)
        // The EXIF coordinates are never looked up once a location was supplied.
        assertEquals(emptyList<LatLng>(), looked)
    }
}
