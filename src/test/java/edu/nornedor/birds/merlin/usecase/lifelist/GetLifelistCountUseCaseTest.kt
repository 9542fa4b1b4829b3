/*
 * Inserts life-list entries for two users straight into Room, then checks that the count use case
 * from Koin follows the current user set through AuthManager: zero with nobody signed in, then
 * each user's own count. The database is closed after the test.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import android.app.Application

import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

import java.util.Date

/** The life list count the Explore and life-list screens show is the signed-in user's. */
@RunWith(RobolectricTestRunner::class)
class GetLifelistCountUseCaseTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /**
     * Each entry gets the current time as its observation date.
     */
    private fun entry(user: String, species: String) = LifelistEntryModel().apply {
        username = user
        speciesCode = species
        obsDt = Date()
    }

    @Test
    fun countsOnlyTheSignedInUsersLifeList() {
        // Three entries for the first user, one for the second; both hold the same species code,
        // so the count is per user, not per distinct species.
        MerlinRoomDatabase.getDatabase(app).lifelistDao().insert(
            entry("ana", "amerob"), entry("ana", "norcar"), entry("ana", "blujay"), entry("ben", "amerob"))
        val useCase = KoinJavaComponent.get<GetLifelistCountUseCase>(GetLifelistCountUseCase::class.java)

        // Nobody is signed in yet, so nothing is counted.
        assertEquals(0, useCase.getLifelistCount().blockingGet())

        // The same use case instance gives a new count after the switch, so it reads the current
        // user on each call.
        AuthManager(app).updateCurrentUser("ana", "secret")
        assertEquals(3, useCase.getLifelistCount().blockingGet())

        AuthManager(app).updateCurrentUser("ben", "secret")
        assertEquals(1, useCase.getLifelistCount().blockingGet())
    }
}
