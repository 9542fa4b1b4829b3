/*
 * Drives the step-by-step ID flow in Robolectric, from the Identify home to the results screen,
 * after setting up real data. Before each test, start updates the taxonomy, installs a pack by
 * running its install worker directly, and saves a named location. stepByStepResults taps each
 * answer by its visible text and waits at each navigation destination, returning the activity and
 * the results view that the card tests use. The shared helpers work together: awaitMain retries a
 * check while advancing the main looper, tap and texts walk the view tree, and started drains the
 * intents an activity has launched.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.DetailviewItemBinding
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.date.DateHelper
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.util.FileUtil
import edu.nornedor.birds.merlin.obs.save.SaveSightingActivity
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountActivity
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.id.results.ui.BirdResultsFragment
import edu.nornedor.birds.merlin.id.results.ui.tabs.list.ListTabFragment
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.work.InstallPackWorker
import java.io.File
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Step-by-step ID from the home screen with the northeast pack installed: a recent place, today's
 * date, a size between sparrow and robin, red, at a feeder; the answers are scored on the pack's
 * plumage data and the place's frequencies, and the results show the pack's birds that match. From
 * the result cards: the species account, saving a sighting, sharing, reporting no match, the list tab.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicIdActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // The taxonomy update comes before installPack, whose download URL is built by a view
        // model given GetInstalledTaxonomyVersionUseCase. The location is saved last, and its name
        // is what the first step taps.
        resetAndroidViewModelFactory()
        resetPackInstaller(context as android.app.Application)
        WebApiServer.shared().reset()
        UpdateTaxonomyUseCaseImpl(context)
            .updateTaxonomy(LanguageManager.getCommonNameLocaleString(context))
            .blockingAwait()
        installPack("us_northeast")
        get<LocationRepository>(LocationRepository::class.java).rxSaveOrUpdate(
            LocationModel().apply { name = "Ithaca, New York, US"; latitude = 42.444; longitude = -76.5019 }
        ).blockingAwait()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun answersFromHomeRankBirdsOfTheInstalledPack() {
        val results = stepByStepResults().second

        // of the pack's birds, those with a plumage of that size and colour seen at feeders
        val packBirds = listOf("Northern Cardinal", "Downy Woodpecker", "American Robin", "House Sparrow", "Blue Jay",
            "Black-capped Chickadee", "Mourning Dove", "American Crow", "European Starling", "Mallard", "Rock Pigeon")
        // Only names from packBirds are kept, so other shown birds do not count; among those
        // eleven, exactly these two must appear.
        assertEquals(setOf("Northern Cardinal", "Downy Woodpecker"), results.texts().filter { it in packBirds }.toSet())
    }

    @Test
    fun resultCardsOpenTheAccountSaveShareAndReportNoMatch() {
        val (activity, results) = stepByStepResults()
        val cards = results.findViewById<RecyclerView>(R.id.results)
        // The RecyclerView binds its items after layout, so the first card is awaited rather than
        // read at once.
        val card = awaitMain { cards.findViewHolderForAdapterPosition(0)?.itemView }!!
        val bird = card.findViewById<TextView>(R.id.common_name).text.toString()
        // the card shows the pack's photo of the bird in its frame, and the no-match block follows the cards
        assertNotNull("the card's photo shows", awaitMain {
            // A positive intrinsic width on the drawable means an image, not an empty placeholder,
            // was set on the view.
            card.findViewById<ImageView>(R.id.image)?.takeIf { it.isShown && it.width > 0 && (it.drawable?.intrinsicWidth ?: 0) > 0 }
        })
        assertTrue(results.findViewById<View>(R.id.include_cant_find_bird).top >= cards.bottom)

        // the bird's name opens its species account
        card.findViewById<View>(R.id.common_name).performClick()
        val account = started(activity) { it.component != null }
        assertEquals(SpeciesAccountActivity::class.java.name, account.component?.className)
        // The account intent carries a parcelable request; its species code, mapped back through
        // the taxonomy, must give the name shown on the card.
        val code = BundleCompat.getParcelable(account.extras!!, "request", SpeciesAccountRequest::class.java)!!.speciesCode
        assertEquals(bird, TaxonomyRepositoryV2(context).getCommonNameSync(code))

        // "this is my bird" saves a sighting of it
        DataBindingUtil.getBinding<DetailviewItemBinding>(card)!!.timb.performClick()
        val save = started(activity) { it.component != null }
        assertEquals(SaveSightingActivity::class.java.name, save.component?.className)
        assertEquals("step_by_step_id", save.getStringExtra("referringScreen"))

        // share: a chooser with the bird's link
        card.findViewById<View>(R.id.share).performClick()
        // The share intent is a chooser that wraps the real send intent in EXTRA_INTENT, and the
        // link is read from that inner intent.
        val share = started(activity) { it.action == Intent.ACTION_CHOOSER }
        val link = IntentCompat.getParcelableExtra(share, Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        // Comparing with true makes a null link fail, because null?.contains gives null.
        assertEquals(true, link?.contains("/species/$code"))

        // report no match: the report button gives way to thanks
        results.findViewById<View>(R.id.btn_report_no_matches).performClick()
        assertNotNull(awaitMain { results.texts().firstOrNull { it == context.getString(R.string.thank_you) } })

        // the list tab shows the same birds
        val toolbar = results.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.toggle_display, 0)
        // The list tab is a child fragment of the BirdResultsFragment that holds the results view;
        // the wait ends only once its view shows the card's bird.
        val list = awaitMain {
            FragmentManager.findFragment<BirdResultsFragment>(results).childFragmentManager.fragments
                .filterIsInstance<ListTabFragment>().firstOrNull()?.view?.takeIf { v -> v.texts().any { it == bird } }
        }
        assertNotNull(list)
    }

    /** The user picks today's day of a year ago: the date step shows that date, not "Today". */
    @Test
    fun aDateOfAnotherYearIsNotShownAsToday() {
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible().get()
        awaitMain { home.findViewById<View>(R.id.step_by_step_button) }!!.performClick()
        val activity = Robolectric.buildActivity(ClassicIdActivity::class.java, awaitMain { shadowOf(home).nextStartedActivity }).setup().visible().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_classic_id) as NavHostFragment
        activity.window.decorView.tap("Ithaca, New York, US")
        assertNotNull(awaitMain { navHost.navController.currentDestination?.takeIf { it.id == R.id.dateFragment } })

        val yearAgo = LocalDate.now().minusYears(1)
        // The date is set on the shared view model directly, not through a picker.
        activity.getViewModel<ClassicIdViewModel>().setDate(yearAgo)
        // The wait accepts any text containing the date; the equality check after it then requires
        // exactly the formatted date, so a "Today" label or any added words fail.
        val shown = awaitMain { activity.findViewById<TextView>(R.id.date)?.text?.toString()?.takeIf { it.contains(DateHelper.getFormattedDate(yearAgo)) } }
        assertEquals(DateHelper.getFormattedDate(yearAgo), shown)
    }

    /** The step-by-step answers from the home screen; returns the ID activity and the results view. */
    private fun stepByStepResults(): Pair<ClassicIdActivity, View> {
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible().get()
        awaitMain { home.findViewById<View>(R.id.step_by_step_button) }!!.performClick()
        val started = awaitMain { shadowOf(home).nextStartedActivity }
        assertEquals(ClassicIdActivity::class.java.name, started?.component?.className)

        val activity = Robolectric.buildActivity(ClassicIdActivity::class.java, started).setup().visible().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_classic_id) as NavHostFragment
        val nav = navHost.navController
        // each step's toolbar names the step (not the app)
        fun step(id: Int, title: Int): View {
            assertNotNull("at " + nav.currentDestination, awaitMain { nav.currentDestination?.takeIf { it.id == id } })
            assertEquals(context.getString(title), activity.findViewById<Toolbar>(R.id.toolbar).title)
            // The view returned is that of the nav host's primary fragment, the one for the
            // current step.
            return awaitMain { navHost.childFragmentManager.primaryNavigationFragment?.view }!!
        }

        // each answer is tapped where the user sees it: the place, size, colour swatch and behaviour by their words
        step(R.id.locationFragment, R.string.one_of_five).tap("Ithaca, New York, US")
        step(R.id.dateFragment, R.string.two_of_five).tap("Next")
        // Picking an answer does not leave the step; each step is therefore checked again before
        // Next, which moves on.
        step(R.id.sizeFragment, R.string.three_of_five).tap("Between sparrow and robin")
        step(R.id.sizeFragment, R.string.three_of_five).tap("Next")
        step(R.id.colorFragment, R.string.four_of_five).tap("Red/Rufous")
        step(R.id.colorFragment, R.string.four_of_five).tap("Next")
        step(R.id.behaviorFragment, R.string.five_of_five).tap("Eating at a feeder")
        step(R.id.behaviorFragment, R.string.five_of_five).tap("Next")

        val results = awaitMain {
            (navHost.childFragmentManager.primaryNavigationFragment as? BirdResultsFragment)?.view
                ?.takeIf { v -> v.texts().any { it == "Northern Cardinal" } }
        }
        assertNotNull(results)
        return activity to results!!
    }

    private fun installPack(id: String) {
        // Registers block counts for the content root so that StatFs queries on that folder return
        // these figures during the install.
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
        // Only SUCCESS emissions are kept. The TestObserver collects them, and the wait below
        // takes the first one; first then throws if the manifest lists no pack with this id.
        val loaded = ManifestRepository.getInstance(context).rxLoadManifest()
            .filter { it.status == Resource.Status.SUCCESS }
            .test()
        val pack = awaitMain { loaded.values().firstOrNull() }!!.data.first { it.id == id }.toPackDto()
        val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
        val url = PackInstallViewModel(context as android.app.Application, get(GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)
        // The zip is downloaded into the content root under the pack's own download file name,
        // where the worker's input points.
        zip.writeBytes(URL(url).readBytes())
        val executor = Executors.newSingleThreadExecutor()
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // WorkerParameters is built by hand so that InstallPackWorker runs without WorkManager.
        // The factory creates no workers, and the progress and foreground updaters complete at
        // once with null.
        val params = WorkerParameters(
            UUID.randomUUID(), InstallPackWorker.getWorkRequest(zip.absolutePath, 1).workSpec.input, emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        // createWork returns an Rx single here, and blockingGet runs the whole install on the test
        // thread before comparing the result with success.
        assertEquals(ListenableWorker.Result.success(), InstallPackWorker(context, params).createWork().blockingGet())
        // the pack is registered on the disk thread
        assertNotNull(awaitMain { PackRepository(context as android.app.Application).getByPackId(id) })
    }

    /** The next activity [activity] starts that matches [which] (the permission requests it makes are passed over). */
    private fun started(activity: android.app.Activity, which: (Intent) -> Boolean): Intent =
        awaitMain { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull(which) }!!

    /**
     * Each pass advances the main looper by 20 ms of its clock, runs the check, then sleeps 20 ms
     * of real time. It returns the first non-null value, or null after 30 seconds, which callers
     * meet with an assertion or !!.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Taps what shows [text] as a user would: the enabled, clickable view around it, which has a size on screen. */
    private fun View.tap(text: String) {
        val target = awaitMain {
            // The first shown TextView with exactly this text, in depth-first order, is climbed
            // from (itself included) to its nearest clickable ancestor. If that control is
            // disabled or has no size yet, the wait retries.
            views().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
                ?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } }
                ?.takeIf { it.isEnabled && it.width > 0 && it.height > 0 }
        }
        assertNotNull("no enabled control shows '$text'", target)
        target!!.performClick()
    }

    /**
     * Yields this view and then every descendant, depth-first, parent before children.
     */
    private fun View.views(): Sequence<View> = sequence {
        yield(this@views)
        if (this@views is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).views())
    }

    private fun View.texts(): Sequence<String> = sequence {
        // isShown also checks ancestors, so texts inside hidden groups are skipped even though the
        // walk still visits them.
        if (this@texts is TextView && isShown) yield(text.toString())
        if (this@texts is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).texts())
    }
}
