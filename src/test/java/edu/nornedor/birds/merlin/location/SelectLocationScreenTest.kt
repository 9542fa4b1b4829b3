/*
 * Checks that the place picker's fragment layout gets its data binding and that a saved place
 * shows in its recent list. The test saves one place through the Koin-provided repository, starts
 * the activity with no intent, takes the single fragment's root view and reads its binding back.
 * It then idles the main looper until the recent list's adapter has items, forces a layout so rows
 * exist, and compares the first row's text.
 */
package edu.nornedor.birds.merlin.location

import android.os.Looper
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.labs.merlinbirdid.app.databinding.FragmentSelectLocationV2Binding
import com.labs.merlinbirdid.app.databinding.FragmentSelectLocationV2BindingImpl
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.LocationRepository

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The place picker's data-bound layout inflates through the app's DataBinderMapperImpl. */
@RunWith(RobolectricTestRunner::class)
class SelectLocationScreenTest {

    @After
    fun closeDatabase() {
        // Runs after every test, whether it passed or failed.
        closeMerlinDatabase()
    }

    @Test
    fun pickerShowsCurrentLocationRowAndRecentPlaces() {
        val saved = LocationModel().apply { name = "Ithaca, New York, US"; latitude = 42.444; longitude = -76.5019 }
        KoinJavaComponent.get<LocationRepository>(LocationRepository::class.java).rxSaveOrUpdate(saved).blockingAwait()

        // Built with no intent, so the screen's default start is what is checked.
        val activity = Robolectric.buildActivity(SelectLocationActivity::class.java).setup().get()
        // single() fails unless the activity holds exactly one fragment.
        val root = activity.supportFragmentManager.fragments.single().requireView()
        val binding = DataBindingUtil.getBinding<FragmentSelectLocationV2Binding>(root)!!
        // Checks the generated implementation class, not only the binding interface type.
        assertTrue(binding is FragmentSelectLocationV2BindingImpl)
        assertEquals("Current location", binding.currentLocation.text.toString())

        // Up to 200 rounds; return@repeat only ends the current round, so once items arrive the
        // remaining rounds idle the looper without sleeping.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((binding.recentLocations.adapter?.itemCount ?: 0) > 0) return@repeat
            Thread.sleep(25)
        }
        // measure(0, 0) passes UNSPECIFIED specs so the list can size to its content; the layout
        // then fixes its bounds at 1080 by 1920.
        binding.recentLocations.measure(0, 0)
        binding.recentLocations.layout(0, 0, 1080, 1920)
        // Assumes each row's root view is a TextView.
        assertEquals("Ithaca, New York, US", (binding.recentLocations.getChildAt(0) as TextView).text.toString())
    }
}
