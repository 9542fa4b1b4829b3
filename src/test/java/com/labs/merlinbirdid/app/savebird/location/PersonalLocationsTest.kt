/*
 * Creates a personal location through CreatePersonalLocationUseCase with a signed-in user's token
 * against the WebApiServer. It then reads the user's locations back with
 * GetPersonalLocationsUseCase and checks the new one by its returned id.
 */
package com.labs.merlinbirdid.app.savebird.location

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.usecase.CreatePersonalLocationUseCase
import com.labs.merlinbirdid.app.savebird.location.usecase.GetPersonalLocationsUseCase
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Save a sighting, choose-location step: a new personal location is created for the signed-in user and listed. */
@RunWith(RobolectricTestRunner::class)
class PersonalLocationsTest {

    @Test
    fun createdPersonalLocationIsListedForTheSignedInUser() {
        WebApiServer.shared().reset()
        val context: Context = ApplicationProvider.getApplicationContext()
        val token = AuthManager(context).updateCurrentUser("birder", "birder-pass").authToken!!
        // No locId is given here; the id comes from the create call.
        val site = SightingLocation(LatLng(42.4801, -76.4512), "Backyard feeder", requiresName = true)

        val locId = CreatePersonalLocationUseCase(context).createPersonalLocation(site, token).blockingGet()
        assertTrue(locId.isNotBlank())

        val listed = GetPersonalLocationsUseCase(context).getPersonalLocations(token).blockingGet()
        // single fails if no listed location, or more than one, has that id.
        val created = listed.single { it.locId == locId }
        assertEquals("Backyard feeder", created.displayName)
        // Latitude must match within 1e-6 degrees.
        assertEquals(42.4801, created.coordinates.latitude, 1e-6)
        assertTrue(created.isPersonalLocation)
    }
}
