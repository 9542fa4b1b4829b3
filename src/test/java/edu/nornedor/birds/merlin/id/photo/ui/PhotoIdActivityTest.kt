package edu.nornedor.birds.merlin.id.photo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdEditMetadataBinding
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.exifinterface.media.ExifInterface
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabaseOfAnEarlierTest
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.picture
import edu.nornedor.birds.merlin.id.results.ui.BirdResultsFragment
import edu.nornedor.birds.merlin.location.SelectLocationActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Photo ID of a photo chosen in the gallery from the home screen, or shared with the app: the photo
 * opens the crop screen, the date and place come from the photo's EXIF, the app's classifier (on the
 * TFLite stand-in) ranks the birds of the cropped picture that occur there, and the results show
 * them. (LEGACY graphics, as the start harness: the crop frame is drawn by a canvas that draws
 * nothing here, so which bird comes first is not checked.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoIdActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // the test before may leave an identification running, which opens the database again in its files
        closeMerlinDatabaseOfAnEarlierTest(context)
        resetAndroidViewModelFactory()
        WebApiServer.shared().reset()
        UpdateTaxonomyUseCaseImpl(context)
            .updateTaxonomy(LanguageManager.getCommonNameLocaleString(context))
            .blockingAwait()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** A red bird photo taken at Lakeside Park near Ithaca in May (without that, a photo that tells neither). */
    private fun redPhoto(exif: Boolean = true, width: Int = 320, height: Int = 240, bird: Int = width,
                         lat: Double = 42.4600, lng: Double = -76.5100): Uri {
        val file = File(context.cacheDir, "shared-photo.jpg")
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(235, 238, 240)
        g.fillRect(0, 0, width, height)
        g.color = java.awt.Color(190, 40, 38)
        g.fillRect((width - bird) / 2, 0, bird, height)
        g.dispose()
        ImageIO.write(image, "jpg", file)
        if (exif) ExifInterface(file.absolutePath).apply {
            setAttribute(ExifInterface.TAG_DATETIME, "2025:05:16 08:15:00")
            setLatLong(lat, lng)
        }.saveAttributes()
        return Uri.fromFile(file)
    }

    /** The red of the photo's bird (and of the cardinal's thumbnail), as the screen draws it. */
    private fun red(pixel: Int) = Color.red(pixel) > 150 && Color.green(pixel) < 100

    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun View.texts(): Sequence<String> = sequence {
        if (this@texts is TextView && isShown) yield(text.toString())
        if (this@texts is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).texts())
    }

    @Test
    fun aGalleryPhotoChosenFromHomeIsIdentified() {
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible().get()
        awaitMain { home.findViewById<View>(R.id.photo_id_button) }!!.performClick()

        // the source sheet: the gallery picker answers with the photo
        val homeNav = home.supportFragmentManager.findFragmentById(R.id.nav_host_activity_identify) as NavHostFragment
        val gallery = awaitMain { homeNav.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? ChooseSourceFragment)?.view?.findViewById<View>(R.id.gallery) } }
        gallery!!.performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(redPhoto()))

        val photoId = awaitMain { shadowOf(home).nextStartedActivity }
        assertEquals(PhotoIdActivity::class.java.name, photoId?.component?.className)
        identifiesWithExifDateAndPlace(Robolectric.buildActivity(PhotoIdActivity::class.java, photoId).setup().visible().get())
    }

    @Test
    fun aCameraPhotoTakenFromHomeIsIdentified() {
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible().get()
        awaitMain { home.findViewById<View>(R.id.photo_id_button) }!!.performClick()

        // the source sheet: the camera takes the photo into the place the app gives it
        val homeNav = home.supportFragmentManager.findFragmentById(R.id.nav_host_activity_identify) as NavHostFragment
        val camera = awaitMain { homeNav.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? ChooseSourceFragment)?.view?.findViewById<View>(R.id.camera) } }
        camera!!.performClick()
        val take = shadowOf(home).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.action)
        val destination = IntentCompat.getParcelableExtra(take.intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        val photo = File(redPhoto().path!!)
        shadowOf(context.contentResolver).registerInputStreamSupplier(destination) { photo.inputStream() }
        shadowOf(home).receiveResult(take.intent, Activity.RESULT_OK, Intent())

        val photoId = awaitMain { shadowOf(home).nextStartedActivity }
        assertEquals(PhotoIdActivity::class.java.name, photoId?.component?.className)
        assertEquals("camera", PhotoIdActivityArgs.fromBundle(photoId!!.extras!!).source)
        identifiesWithExifDateAndPlace(Robolectric.buildActivity(PhotoIdActivity::class.java, photoId).setup().visible().get())
    }

    @Test
    fun aSharedPhotoIsIdentified() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto())
        identifiesWithExifDateAndPlace(Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get())
    }

    @Test
    fun dateAndPlaceOfAPhotoWithoutExifAreChosenByHand() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto(exif = false))
        val activity = Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_photo_id) as NavHostFragment
        val nav = navHost.navController
        awaitMain { activity.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }!!.performClick()
        assertNotNull(awaitMain { nav.currentDestination?.takeIf { it.id == R.id.metadataFragment } })
        val metadataFragment = navHost.childFragmentManager.primaryNavigationFragment!!
        val metadata = metadataFragment.requireView()
        awaitMain { metadata.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }
        val fields = DataBindingUtil.getBinding<FragmentPhotoIdEditMetadataBinding>(metadata)!!

        // the date: today's, confirmed in the date picker
        fields.date.performClick()
        val picker = awaitMain { metadataFragment.childFragmentManager.findFragmentByTag("datePicker") as? DialogFragment }!!
        val confirm = context.resources.getIdentifier("confirm_button", "id", context.packageName)
        awaitMain { picker.dialog?.findViewById<View>(confirm) }!!.performClick()
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMM d", Locale.US))
        assertNotNull(awaitMain { metadata.texts().firstOrNull { it.contains(today) } })

        // the place: chosen on the place screen
        fields.location.performClick()
        val select = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectLocationActivity::class.java.name, select.intent.component?.className)
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectLocationActivity.KEY_LOCATION, MerlinLocation("Lakeside Park", 42.46, -76.51)))
        assertNotNull(awaitMain { metadata.texts().firstOrNull { it.contains("Lakeside Park") } })

        // the results are for that place
        metadata.findViewById<View>(R.id.btn_next).performClick()
        val results = awaitMain {
            (navHost.childFragmentManager.primaryNavigationFragment as? BirdResultsFragment)?.view
                ?.takeIf { v -> v.texts().any { it.contains("Lakeside Park") } }
        }
        assertNotNull(results)
    }

    /** A red bird in the middle of a wide photo: the crop box keeps the screen's width, so its frame is on the bird. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRedLandscapePhotoIsANorthernCardinal() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto(width = 4000, height = 2250, bird = 1600))
        val activity = Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get()
        // the display draws the window until the photo shows inside the crop frame; then the user goes on
        val box = awaitMain { activity.findViewById<View>(R.id.box)?.takeIf { it.isShown && it.width > 0 } }!!
        val drawn = awaitMain {
            val at = IntArray(2).also { box.getLocationInWindow(it) }
            activity.window.decorView.picture().getPixel(at[0] + box.width / 2, at[1] + box.height / 2).takeIf(::red)
        }
        assertNotNull("the crop frame shows the red photo", drawn)
        val results = identifiesWithExifDateAndPlace(activity)
        val first = awaitMain { results.findViewById<RecyclerView>(R.id.results).findViewHolderForAdapterPosition(0)?.itemView }!!
        assertEquals("Northern Cardinal", first.findViewById<TextView>(R.id.common_name).text.toString())
        // its picture is the bird's own thumbnail (a red one), not the grey placeholder
        val picture = first.findViewById<ImageView>(R.id.thumbnail)
        assertNotNull("the cardinal's thumbnail shows", awaitMain {
            picture.takeIf { it.isShown && it.width > 0 && it.drawable != null }?.let { v ->
                v.picture().getPixel(v.width / 2, v.height / 2).takeIf(::red)
            }
        })
    }

    /** A photo from a place without checklists (no frequency data there) is identified all the same. */
    @Test
    fun aPhotoFromAPlaceWithoutFrequencyDataIsIdentified() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto(lat = 38.3680, lng = 20.7180))
        identifiesWithExifDateAndPlace(Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get(), "Ithaki")
    }

    /** The user goes back from the progress screen at once, before it starts to watch the identification. */
    @Test
    fun leavingTheProgressScreenAtOnceGoesBackToTheDateAndPlace() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto())
        val activity = Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_photo_id) as NavHostFragment).navController
        awaitMain { activity.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }!!.performClick()
        assertNotNull(awaitMain { nav.currentDestination?.takeIf { it.id == R.id.metadataFragment } })
        awaitMain { activity.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.progressFragment, nav.currentDestination?.id)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.metadataFragment, nav.currentDestination?.id)
    }

    private fun identifiesWithExifDateAndPlace(activity: PhotoIdActivity, place: String = "Ithaca"): View {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_photo_id) as NavHostFragment
        val nav = navHost.navController

        // crop: the photo is shown and "next" becomes active
        val cropNext = awaitMain { activity.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }
        assertNotNull(cropNext)
        // the toolbar names each screen (not the app)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(context.getString(R.string.photoid_crop_title), toolbar.title)
        cropNext!!.performClick()

        // date and place, read from the photo
        assertNotNull(awaitMain { nav.currentDestination?.takeIf { it.id == R.id.metadataFragment } })
        val metadata = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertNotNull(awaitMain { metadata.texts().firstOrNull { it.contains(place) } })
        assertNotNull(metadata.texts().firstOrNull { it.contains("May 16") })
        assertEquals(context.getString(R.string.photoid_review_metadata_title), toolbar.title)
        metadata.findViewById<View>(R.id.btn_next).performClick()

        // progress, then the results: birds of the taxonomy that occur at the place in May
        val names = TaxonomyRepositoryV2(context).let { taxonomy ->
            listOf("norcar", "blujay", "amerob", "amecro", "houspa", "mallar3", "eursta", "bkcchi", "moudov", "dowwoo")
                .map { taxonomy.getCommonNameSync(it) }
        }
        val results = awaitMain {
            (navHost.childFragmentManager.primaryNavigationFragment as? BirdResultsFragment)?.view
                ?.takeIf { v -> v.texts().any { it in names } }
        }
        assertNotNull(results)
        assertEquals(R.id.resultsFragment, nav.currentDestination?.id)
        return results!!
    }
}
