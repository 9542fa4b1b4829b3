/*
 * A Robolectric test showing that saving a picked place does not depend on the picker staying
 * alive. RxJava's io scheduler is swapped for a single thread that is blocked until the picker has
 * finished and been destroyed. The thread is then released, and the test polls the database until
 * the place's frequencies appear. The scheduler hook is reset and the gate opened in a finally
 * block, so a failed assertion cannot leave the thread blocked or the hook installed for later
 * tests.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import android.location.Address
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsOptionsLocationPickerActivity
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.LocationUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The old location picker (explore's options): a place picked there is saved with its frequencies. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // The picker's view models come through the process-wide factory, so it is reset to this
        // test's Application.
        resetAndroidViewModelFactory()
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun aSearchedPlaceIsSavedWithItsFrequenciesAfterThePickerCloses() {
        // The intent comes from the same contract that callers use, here with a null input.
        val picker = Robolectric.buildActivity(ExploreBirdsOptionsLocationPickerActivity::class.java,
            PickLocationContract().createIntent(app, null)).setup()
        val place = Address(Locale.US).apply {
            locality = "Ithaca"; adminArea = "New York"; countryCode = "US"; latitude = 42.444; longitude = -76.5019
        }
        // the background work gets its turn only after the picker is gone, as on a busy device
        val gate = CountDownLatch(1)
        // The executor's only thread waits on the gate, so every io task queues behind it and
        // cannot run until the gate opens.
        val executor = Executors.newSingleThreadExecutor().apply { execute { gate.await() } }
        val busy = Schedulers.from(executor)
        RxJavaPlugins.setIoSchedulerHandler { busy }
        try {
            // Picking the place must finish the picker at once, and the picker is destroyed while
            // its io work is still queued.
            picker.get().onSearchResultSelected(place)
            assertTrue(picker.get().isFinishing)
            picker.pause().stop().destroy()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
            gate.countDown()
        }

        // The name is derived with the app's own helper, so the lookups below use the key the app
        // saves under.
        val name = LocationUtil.getLocationName(place)
        val database = MerlinRoomDatabase.getDatabase(app)
        val end = System.currentTimeMillis() + 30_000
        // The loop ends either when frequencies appear or after 30 seconds. It does not fail on
        // timeout, because the assertions below report what is missing.
        while (database.frequencyDao().getByLocation(name).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // shutdown lets tasks already queued still run, then ends the thread.
        executor.shutdown()
        assertTrue("the place is saved", database.locationDao().getByName(name) != null)
        assertTrue("its frequencies are saved", database.frequencyDao().getByLocation(name).isNotEmpty())
    }
}
