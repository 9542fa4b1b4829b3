/*
 * Each case builds an ACTION_VIEW intent for a link, checks that the manifest resolves it to
 * DeepLinkActivity and creates that activity with it. It then reads the intent the activity
 * started. Custom-scheme and web links are checked against the same targets, including their
 * action and extras. A link with an unknown path must start nothing.
 */
package com.labs.merlinbirdid.util.deeplink

import android.content.Intent
import android.net.Uri

import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.lifelist.LifeListActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link the system hands to the app reaches DeepLinkActivity, which opens the link's screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    /**
     * Returns null when the activity started nothing.
     */
    private fun open(link: String): Intent? {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // the manifest routes the link to DeepLinkActivity
        val target = ApplicationProvider.getApplicationContext<android.app.Application>()
            .packageManager.resolveActivity(view, 0)
        assertEquals(DeepLinkActivity::class.java.name, target?.activityInfo?.name)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, view).create().get()
        // Only create() has run, so the activity must finish itself during creation, in every case
        // including an unknown link.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun appLinksOpenTheirScreens() {
        assertEquals(IdentifyActivity::class.java.name, open("merlinbirdid://identify")?.component?.className)
        assertEquals(LifeListActivity::class.java.name, open("merlinbirdid://lifelist")?.component?.className)
        assertEquals(MerlinSettingsActivity::class.java.name, open("merlinbirdid://settings")?.component?.className)

        val family = open("merlinbirdid://explore/family")!!
        assertEquals(ExploreBirdsActivity::class.java.name, family.component?.className)
        // The family link shares its activity with the location link; the action is what tells
        // them apart.
        assertEquals(ExploreBirdsActivity.DeepLinks.ACTION_FAMILY, family.action)

        val pack = open("merlinbirdid://packs/pack-42")!!
        assertEquals(BirdPacksActivity::class.java.name, pack.component?.className)
        assertEquals(BirdPacksActivity.ACTION_OPEN_PACK_DETAILS, pack.action)
        // The path segment after "packs" becomes the pack id extra.
        assertEquals("pack-42", pack.getStringExtra(BirdPacksActivity.PACK_ID_DEEP_LINK_PARAM))

        // the optics steering app's answer
        val device = open("merlinbirdid://devicemanagement/activateDevice?deviceType=AX_Visio&deviceName=AXV-1234")!!
        // The deviceName query parameter is copied into an extra, and the action is
        // "activateFalke".
        assertEquals(SwarovskiSettingsActivity::class.java.name, device.component?.className)
        assertEquals("activateFalke", device.action)
        assertEquals("AXV-1234", device.getStringExtra("deviceName"))
    }

    @Test
    fun webLinksOpenTheSameScreens() {
        assertEquals(LifeListActivity::class.java.name, open("https://app.example/lifelist")?.component?.className)
        // Both http and https hosts are accepted. The lat and lon query parameters become a
        // Location extra, compared within 1e-9.
        val location = open("http://test.app.example/explore/location?lat=42.5&lon=-76.5")!!
        assertEquals(ExploreBirdsActivity.DeepLinks.ACTION_EXPLORE_LOCATION, location.action)
        val place = location.getParcelableExtra<android.location.Location>(ExploreBirdsActivity.DeepLinks.EXTRA_LOCATION)!!
        assertEquals(42.5, place.latitude, 1e-9)
        assertEquals(-76.5, place.longitude, 1e-9)
    }

    @Test
    fun locationLinkKeepsItsDecimalsInACommaLocale() {
        val before = java.util.Locale.getDefault()
        // The German locale writes decimals with a comma, so a parse that follows the default
        // locale would not read "42.5" as 42.5.
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            val location = open("merlinbirdid://explore/location?lat=42.5&lon=-76.5")!!
            val place = location.getParcelableExtra<android.location.Location>(ExploreBirdsActivity.DeepLinks.EXTRA_LOCATION)!!
            assertEquals(42.5, place.latitude, 1e-9)
            assertEquals(-76.5, place.longitude, 1e-9)
        } finally {
            // Restores the default locale so that later tests in the same JVM are not affected.
            java.util.Locale.setDefault(before)
        }
    }

    @Test
    fun unknownLinkOpensNothing() {
        // A known link with an unknown sub-path still finishes the activity, but starts nothing.
        assertNull(open("merlinbirdid://settings/nowhere"))
    }
}
