package edu.nornedor.birds.merlin.id.photo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.id.results.ui.BirdResultsFragment
import edu.nornedor.birds.merlin.location.GazetteerGeocoder
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Photo ID of a photo chosen in the gallery from the home screen, or shared with the app: the photo
 * opens the crop screen, the date and place come from the photo's EXIF, the app's classifier (on the
 * TFLite stand-in) ranks the birds of the cropped picture that occur there, and the results show
 * them. (LEGACY graphics, as the start harness: the crop frame is drawn by a canvas that draws
 * nothing here, so which bird comes first is not checked.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GazetteerGeocoder::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoIdActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
        WebApiServer.shared().reset()
        UpdateTaxonomyUseCaseImpl(context)
            .updateTaxonomy(LanguageManager.getCommonNameLocaleString(context))
            .blockingAwait()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** A red bird photo taken at Lakeside Park near Ithaca in May. */
    private fun redPhoto(): Uri {
        val file = File(context.cacheDir, "shared-photo.jpg")
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(190, 40, 38)
        g.fillRect(0, 0, 320, 240)
        g.dispose()
        ImageIO.write(image, "jpg", file)
        ExifInterface(file.absolutePath).apply {
            setAttribute(ExifInterface.TAG_DATETIME, "2025:05:16 08:15:00")
            setLatLong(42.4600, -76.5100)
        }.saveAttributes()
        return Uri.fromFile(file)
    }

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
    fun aSharedPhotoIsIdentified() {
        val share = Intent(context, PhotoIdActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, redPhoto())
        identifiesWithExifDateAndPlace(Robolectric.buildActivity(PhotoIdActivity::class.java, share).setup().visible().get())
    }

    private fun identifiesWithExifDateAndPlace(activity: PhotoIdActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_photo_id) as NavHostFragment
        val nav = navHost.navController

        // crop: the photo is shown and "next" becomes active
        val cropNext = awaitMain { activity.findViewById<View>(R.id.btn_next)?.takeIf { it.isEnabled } }
        assertNotNull(cropNext)
        cropNext!!.performClick()

        // date and place, read from the photo
        assertNotNull(awaitMain { nav.currentDestination?.takeIf { it.id == R.id.metadataFragment } })
        val metadata = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertNotNull(awaitMain { metadata.texts().firstOrNull { it.contains("Ithaca") } })
        assertNotNull(metadata.texts().firstOrNull { it.contains("May 16") })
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
    }
}
