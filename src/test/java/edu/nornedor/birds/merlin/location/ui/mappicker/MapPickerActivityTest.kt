/*
 * Runs the map-based place picker through its result contract under Robolectric. A Koin context
 * holds the location use cases and the app's map picker view model definition. One test starts the
 * map on a given place and presses Next, expecting that place back as a success; the other starts
 * with no input and uses the toolbar's first menu item, expecting the Finish result. Koin is
 * restarted before each test and stopped after it.
 */
package edu.nornedor.birds.merlin.location.ui.mappicker

import android.app.Application
import android.location.Location
import android.view.View

import androidx.test.core.app.ApplicationProvider

import com.google.android.material.appbar.MaterialToolbar

import com.labs.merlinbirdid.MapPickerViewModelDefinition
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepositoryImpl
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase


import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric builds the activity and records its result code and intent for the contract to
 * parse.
 */
@RunWith(RobolectricTestRunner::class)
class MapPickerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val contract = MapPickerContract()

    @Before
    fun startKoin() {
        // Stops any running context first, since startKoin throws if one is already started.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(module {
                single<GetAddressUseCase> { GetAddressUseCaseImpl(androidContext()) }
                single<GetCurrentLocationUseCase> {
                    GetCurrentLocationUseCaseImpl(CurrentLocationRepositoryImpl(androidContext()), get())
                }
                single { SearchLocationsUseCase(androidContext()) }
                // The view model comes from the app's own definition, fed by the three use cases
                // above.
                viewModel(definition = MapPickerViewModelDefinition)
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun placeTheMapStartsOnIsReturnedOnNext() {
        // The provider name only labels the Location; the coordinates are what the picker
        // receives.
        val start = Location("test").apply { latitude = 42.444; longitude = -76.5019 }
        val intent = contract.createIntent(app, MapPickerContract.Input(start, zoomToInitialLocation = true))
        val activity = Robolectric.buildActivity(MapPickerActivity::class.java, intent).setup().get()
        // The toolbar title shows the screen opened in map-picking mode.
        assertEquals("Choose on a map", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)

        // Next is pressed without moving the map, so the answer should be the starting
        // coordinates.
        activity.findViewById<View>(R.id.btn_next).performClick()

        // Checked at once, with no looper idling, so the screen must finish within the click.
        assertTrue(activity.isFinishing)
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The cast fails the test if the result is not Success, and location!! fails if the result
        // carries no place.
        val location = (result as MapPickerContract.Result.Success).location!!
        assertEquals(42.444, location.lat, 1e-6)
        assertEquals(-76.5019, location.lng, 1e-6)
    }

    @Test
    fun closeMenuFinishesTheAskingScreen() {
        // A null input starts the picker with no initial place.
        val activity = Robolectric.buildActivity(MapPickerActivity::class.java, contract.createIntent(app, null)).setup().get()

        val menu = activity.findViewById<MaterialToolbar>(R.id.toolbar).menu
        // Runs the first toolbar menu item as if it were tapped.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)

        // The result code and intent must parse to Finish.
        assertEquals(MapPickerContract.Result.Finish, contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }
}
