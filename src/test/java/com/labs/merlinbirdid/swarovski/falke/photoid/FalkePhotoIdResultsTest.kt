package com.labs.merlinbirdid.swarovski.falke.photoid

import android.Manifest
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsFragment
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryActivity
import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        val locale = LanguageManager.getCommonNameLocaleString(app)
        val db = MerlinRoomDatabase.getDatabase(app).openHelper.writableDatabase
        db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)", arrayOf(1, 24000.0, 25000.0))
        db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)", arrayOf(1, locale, "Thrushes"))
        db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
            arrayOf("amerob", 24431.0, "species", "Turdus migratorius", 1))
        db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
            arrayOf("amerob", locale, "American Robin", "American Robin"))
    }

    @After
    fun closeDatabase() = closeMerlinDatabase()

    @Test
    fun theResultsOfABinocularPhotoListItsSpeciesFromTheTaxonomy() {
        val item = PhotoLibraryItem(
            falkeId = FalkeIdDto(items = listOf(FalkeIdDto.Item(FalkeIdDto.Bird("amerob", "robin (as the binocular names it)", "Turdus migratorius"), 0.92f)))
        )
        val activity = Robolectric.buildActivity(
            FalkePhotoLibraryActivity::class.java,
            FalkePhotoLibraryActivity.getIntentPhotoLibraryItem(app, item)
        ).setup().get()

        val deadline = System.currentTimeMillis() + 10_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = textsIn(activity.window.decorView)
            if ("American Robin" in texts) break
            Thread.sleep(100)
        }
        val results = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.firstOrNull()
        assertTrue("results screen not shown: $results", results is FalkePhotoIdResultsFragment)
        // the name comes from the app's taxonomy, not from the binocular
        assertTrue("the robin is not listed: $texts", "American Robin" in texts)
    }

    private fun textsIn(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
