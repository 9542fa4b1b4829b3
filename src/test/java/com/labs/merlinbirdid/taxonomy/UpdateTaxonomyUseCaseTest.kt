/*
 * Runs the taxonomy update against the shared web-API server and waits for it to finish, then
 * reads the stored version and names back out of Room through both the repository and the
 * common-name use case. The database is closed after the test.
 */
package com.labs.merlinbirdid.taxonomy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Taxonomy (species list) update: versions, taxonomy and groups from the web-API replacement into Room. */
@RunWith(RobolectricTestRunner::class)
class UpdateTaxonomyUseCaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        // Obtains the shared server before the test so that it exists when the update sends its
        // requests.
        WebApiServer.shared()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun updateInstallsLatestTaxonomyWithLocalizedNames() {
        // The locale passed here is the one the readers below use, so the names read back are the
        // ones stored for it.
        UpdateTaxonomyUseCaseImpl(context)
            .updateTaxonomy(LanguageManager.getCommonNameLocaleString(context))
            .blockingAwait()

        val repository = TaxonomyRepositoryV2(context)
        assertEquals("2023", repository.getInstalledTaxonomyVersion().blockingGet())
        assertEquals("American Robin", repository.getCommonNameSync("amerob"))
        // Mallard is read through the use case rather than the repository, so both lookup paths
        // are checked against the same update.
        assertEquals("Mallard", GetCommonNameUseCaseImpl(context).getCommonNameSync("mallar3"))
    }
}
