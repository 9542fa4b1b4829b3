/*
 * Fetches a nuggets manifest from the shared WebApiServer, saves it, downloads and installs one
 * nugget by its id, reads that nugget back and shows it in NuggetModalFragment, then checks that
 * its article text is on screen. Each call blocks until it is done, so the steps run strictly in
 * that order. The modal's text is read from its dialog window by a recursive walk of the view
 * tree.
 */
package com.labs.merlinbirdid.soundid.nuggets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.nuggets.api.NuggetsApiClient
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCase
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * An ID tip during Sound ID: a nugget downloaded from the content hosts opens in the nugget modal,
 * which shows its article.
 */
@RunWith(RobolectricTestRunner::class)
class NuggetModalTest {

    @Before
    fun start() {
        // The server is shared across tests, so it is reset before each one.
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun nuggetModalShowsTheArticle() {
        val ithaca = MerlinLocation("Ithaca, New York", 42.44, -76.5)
        // The time of year goes to the manifest request as epoch seconds at midnight UTC.
        val spring = LocalDate.of(2025, 4, 20).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
        val manifest = runBlocking { get<NuggetsApiClient>(NuggetsApiClient::class.java).getNuggetsManifest(ithaca, spring) }
        runBlocking { get<NuggetManifestRepository>(NuggetManifestRepository::class.java).saveNuggetManifest(manifest) }
        // toList().blockingGet() waits for the download stream to complete, so the nugget is
        // installed before it is read back.
        get<DownloadAndInstallNuggetUseCase>(DownloadAndInstallNuggetUseCase::class.java)
            .downloadAndInstall("amerob-song").toList().blockingGet()
        val nugget = get<NuggetsRepository>(NuggetsRepository::class.java).getNugget("amerob-song").blockingGet()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NuggetModalFragment.newInstance(nugget).show(activity.supportFragmentManager, "nugget")
        // show() commits its fragment transaction asynchronously; idling the main looper runs it,
        // so the tag lookup below finds the fragment.
        ShadowLooper.idleMainLooper()

        val modal = activity.supportFragmentManager.findFragmentByTag("nugget") as NuggetModalFragment
        val texts = mutableListOf<String>()
        // A dialog fragment's views live in the dialog's own window, not the activity's, so the
        // walk starts from that window's decor view.
        collectTexts(modal.requireDialog().window!!.decorView, texts)
        // The check uses startsWith because the article goes on past this phrase; on failure the
        // message lists every text found.
        assertTrue("on screen: $texts", texts.any { it.startsWith("Listen for a series of clear whistled phrases") })
    }

    /**
     * Walks depth-first and adds each TextView's text whatever its visibility.
     */
    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view is TextView) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
