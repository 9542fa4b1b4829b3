/*
 * Robolectric tests of the photo-ID path that starts from the photo library. Setup grants
 * media-location access and seeds Room with one group, one taxon and one localized name, all under
 * the app's common-name locale, so the results screen can resolve the species code "amerob". The
 * first two tests launch FalkePhotoLibraryActivity with an intent carrying a PhotoLibraryItem.
 * Because the screens load asynchronously, they then alternate main-looper idling with short
 * sleeps until a 10 s deadline. The third test writes a JPEG into MediaStore and parses its
 * metadata through the use case taken from Koin, and each test ends by closing the database.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid

import android.Manifest
import android.content.ComponentName
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsFragment
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryActivity
import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.usecase.ParseMetadataUseCase
import edu.nornedor.birds.merlin.accounts.installBirdPack
import edu.nornedor.birds.merlin.obs.save.SaveSightingActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Photo ID of a binocular photo: the photo library opens the results of a photo the binocular
 * identified; the results screen looks its species up in the taxonomy and lists them.
 */
@RunWith(RobolectricTestRunner::class)
class FalkePhotoIdResultsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun installRobin() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        // Both name rows use this locale so they match the locale the app looks names up under;
        // rows stored under another locale would not be found.
        val locale = LanguageManager.getCommonNameLocaleString(app)
        val db = MerlinRoomDatabase.getDatabase(app).openHelper.writableDatabase
        // The group's taxon-order range 24000–25000 contains the robin's order 24431.0, and the
        // taxon row also points at groupId 1.
        db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)", arrayOf(1, 24000.0, 25000.0))
        db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)", arrayOf(1, locale, "Thrushes"))
        db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
            arrayOf("amerob", 24431.0, "species", "Turdus migratorius", 1))
        // The commonName stored here is the only source of "American Robin", which the first test
        // expects instead of the binocular's own wording.
        db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
            arrayOf("amerob", locale, "American Robin", "American Robin"))
    }

    @After
    fun closeDatabase() = closeMerlinDatabase()

    @Test
    fun theResultsOfABinocularPhotoListItsSpeciesFromTheTaxonomy() {
        // One identification with score 0.92, whose common name deliberately differs from the
        // taxonomy's, so the displayed name shows where it came from.
        val item = PhotoLibraryItem(
            falkeId = FalkeIdDto(items = listOf(FalkeIdDto.Item(FalkeIdDto.Bird("amerob", "robin (as the binocular names it)", "Turdus migratorius"), 0.92f)))
        )
        val activity = Robolectric.buildActivity(
            FalkePhotoLibraryActivity::class.java,
            FalkePhotoLibraryActivity.getIntentPhotoLibraryItem(app, item)
        ).setup().get()

        // Each pass runs the tasks posted to the main thread, reads every visible text and stops
        // early once the name appears; after 10 s the loop just ends and the assertion below
        // fails, showing the last texts seen.
        val deadline = System.currentTimeMillis() + 10_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = textsIn(activity.window.decorView)
            if ("American Robin" in texts) break
            Thread.sleep(100)
        }
        // The results fragment is expected as the first child of the primary navigation fragment;
        // the `!!` fails the test if no primary navigation fragment is set.
        val results = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.firstOrNull()
        assertTrue("results screen not shown: $results", results is FalkePhotoIdResultsFragment)
        // the name comes from the app's taxonomy, not from the binocular
        assertTrue("the robin is not listed: $texts", "American Robin" in texts)
    }

    @Test
    fun theSavingChoiceMadeAfterTheScreenTurnsSavesTheBird() {
        // Resets the shared web-API server's state so calls from earlier tests do not affect this
        // one.
        WebApiServer.shared().reset()
        installBirdPack(app, "us_northeast")
        // Registers this package name with the shadow package manager, so the app sees it as
        // installed while the test runs.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "edu.nornedor.birds.ebird" })
        val item = PhotoLibraryItem(falkeId = FalkeIdDto(items = listOf(FalkeIdDto.Item(FalkeIdDto.Bird("amerob", "robin", "Turdus migratorius"), 0.92f))))
        val controller = Robolectric.buildActivity(FalkePhotoLibraryActivity::class.java,
            FalkePhotoLibraryActivity.getIntentPhotoLibraryItem(app, item)).setup()
        val deadline = System.currentTimeMillis() + 10_000
        // `?.isShown != true` keeps waiting both while the view is missing and while it is hidden,
        // up to 10 s.
        while (controller.get().findViewById<View>(R.id.timb)?.isShown != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        controller.get().findViewById<View>(R.id.timb).performClick()
        // Idling after the click lets the sheet be shown before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        // the screen turns while the sheet asks where to save; then the user picks this app
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search: looks for the "savePref" tag in the given manager, then in each
        // fragment's child manager, and returns the first match or null.
        fun sheet(fm: FragmentManager): DialogFragment? = fm.findFragmentByTag("savePref") as DialogFragment?
            ?: fm.fragments.firstNotNullOfOrNull { sheet(it.childFragmentManager) }
        // The sheet is found in the recreated activity's fragment tree, so the click goes to the
        // sheet that exists after the screen turned.
        sheet(controller.get().supportFragmentManager)!!.dialog!!.findViewById<View>(R.id.btn_merlin).performClick()
        assertEquals(SaveSightingActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPhotoWithOnlyItsDigitizedTimeIsDatedByIt() {
        val photo = File(app.cacheDir, "capture.jpg")
        // A blank 40×30 RGB image is enough, since only its EXIF is read.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // The digitized time is the only date tag written, so a date in the result must come from
        // it.
        ExifInterface(photo).apply { setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, "2026:12:17 10:15:00"); saveAttributes() }
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "AX VISIO_capture.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        })!!
        // Copies the file's bytes behind the MediaStore uri, so the use case reads the same EXIF
        // written above.
        app.contentResolver.openOutputStream(uri)!!.use { it.write(photo.readBytes()) }

        val metadata = GlobalContext.get().get<ParseMetadataUseCase>().getMetadata(uri).blockingGet()
        // The expected value is ExifInterface's own reading of the tag in epoch milliseconds, so
        // the time-zone handling on both sides is the same.
        assertEquals(ExifInterface(photo).dateTimeDigitized!!, metadata.date?.time)
    }

    /**
     * Collects the text of every shown TextView depth-first; the isShown check comes first, so
     * hidden subtrees contribute nothing.
     */
    private fun textsIn(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
