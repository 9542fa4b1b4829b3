/*
 * Robolectric tests of BirdPacksActivity and its navigation graph, served by the shared web-API
 * server. Before every test, the pack installer and the server are reset and free space is
 * registered for the content root folder; the database is closed after. The UI is driven through
 * shown views: clickText waits for a shown view with a given text and taps its nearest clickable
 * ancestor, and awaitTexts gathers shown texts until a predicate holds. Both rely on await, which
 * polls up to 60 seconds while advancing the main looper. Work is handled two ways: run executes a
 * worker directly with the input its request carries, and awaitQueuedWork waits until WorkManager
 * lists a matching request, then reads its stored spec.
 */
package edu.nornedor.birds.merlin.packs

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.work.GetSpeciesPackWorker
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackDescription
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository
import edu.nornedor.birds.merlin.packs.ui.detail.RegionPackDetailsFragmentArgs
import edu.nornedor.birds.merlin.packs.ui.detail.RegionPackDetailsViewModel
import edu.nornedor.birds.merlin.packs.ui.offline.OfflineBirdsIntroModal
import edu.nornedor.birds.merlin.packs.work.DeleteRegionPackWorker
import edu.nornedor.birds.merlin.packs.work.InstallPackWorker
import edu.nornedor.birds.merlin.packs.work.UninstallPackWorker
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/**
 * The bird packs screens (BirdPacksActivity and its graph) with the packs manifest, the regional
 * packs and the species packs of the web-API replacement: browsing the packs (all, installed,
 * suggested for where the device is), a pack installed from the home's bird of the day, the packs
 * with a species, a pack's details and its uninstall, the regional packs for a place, a region's
 * details with its download, and the offline birds with their cached species content.
 */
@RunWith(RobolectricTestRunner::class)
class BirdPacksScreensTest {

    /**
     * Application context, used by intents, strings, WorkManager and the Koin lookups.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The same context cast to Application, for shadows and constructors that take one.
     */
    private val app = context as Application

    @Before
    fun start() {
        // Clears the pack installer's state left by an earlier test.
        resetPackInstaller(app)
        WebApiServer.shared().reset()
        // ShadowStatFs reports the given block counts for this path, so space checks on the
        // content folder find room. mkdirs creates the folder first.
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun packsAreBrowsedAllInstalledAndSuggestedNearTheDevice() {
        // Installs one pack beforehand, so the installed tab has something to list.
        installPack("britain")
        deviceIsAt(42.4440, -76.5019) // Ithaca, in the US: Northeast pack's region

        val activity = open(IntentFactory.getBirdPacksIntent(context))

        clickText(activity.window.decorView, context.getString(R.string.packs_tab_all))
        // The all tab must list both the local region's pack and the installed one.
        awaitTexts(activity.window.decorView) { "US: Northeast" in it && "Britain and Ireland" in it }

        clickText(activity.window.decorView, context.getString(R.string.installed))
        val installed = awaitTexts(activity.window.decorView) { "Britain and Ireland" in it }
        // The installed tab lists the installed pack but not the uninstalled local one. The
        // failure message shows the texts found.
        assertFalse(installed.toString(), "US: Northeast" in installed)

        clickText(activity.window.decorView, context.getString(R.string.packs_tab_suggested))
        val suggested = awaitTexts(activity.window.decorView) { "US: Northeast" in it }
        // For a device in the Northeast region, the suggested tab lists that region's pack and
        // leaves out the installed British one.
        assertFalse(suggested.toString(), "Britain and Ireland" in suggested)
    }

    @Test
    fun aPackDownloadedFromTheHomesBirdOfTheDayIsInstalled() {
        // Marks onboarding as already shown, so the home screen opens straight to its content.
        get<ShowOnBoardingUseCase>(ShowOnBoardingUseCase::class.java).appOnBoardingAlreadyDisplayed = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().visible().get()
        clickText(home.window.decorView, context.getString(R.string.download))
        // The home's download tap starts the packs activity; the activity is built from that
        // recorded intent.
        val activity = open(shadowOf(home).nextStartedActivity)
        clickText(activity.window.decorView, context.getString(R.string.packs_tab_all))
        clickText(activity.window.decorView, "US: Northeast")
        val host = navHost(activity)
        await { host.navController.currentDestination?.id == R.id.packDetail }
        clickText(host.childFragmentManager.primaryNavigationFragment!!.requireView(), context.getString(R.string.install))
        // the pack's size over mobile data, then the newer species list it needs
        repeat(2) {
            // Each round waits for the latest dialog to show, then presses its positive button.
            // Exactly two dialogs are answered.
            await { ShadowDialog.getLatestDialog()?.isShowing == true }
            click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        }
        // The install is complete once the pack repository has a record for the id.
        await { PackRepository(app).getByPackId("us_northeast") != null }
        // the details stay, showing the installed pack
        awaitTexts(host.childFragmentManager.primaryNavigationFragment!!.requireView()) { context.getString(R.string.delete) in it }
        // After the install, navigation stays on the pack details destination.
        assertEquals(R.id.packDetail, host.navController.currentDestination?.id)
    }

    @Test
    fun packsForASpeciesAreThePacksWithIt() {
        deviceIsAt(42.4440, -76.5019) // Ithaca: the local pack has no European Robin
        // The species intent lists only the packs that contain that species. The local pack must
        // not appear.
        val activity = open(IntentFactory.getPacksBySpeciesIntent("eurrob1", "European Robin", context))

        val texts = awaitTexts(activity.window.decorView) { "Britain and Ireland" in it }
        assertFalse(texts.toString(), "US: Northeast" in texts)
    }

    @Test
    fun packDetailsShowThePackAndUninstallRemovesIt() {
        installPack("britain")
        // The deep-link intent with the pack id extra opens directly at the pack details.
        val activity = open(
            BirdPacksActivity.DeepLinks.intentPackDetail(context).putExtra(BirdPacksActivity.PACK_ID_DEEP_LINK_PARAM, "britain")
        )
        val host = navHost(activity)
        await { host.navController.currentDestination?.id == R.id.packDetail }
        val details = host.childFragmentManager.primaryNavigationFragment!!
        awaitTexts(details.requireView()) { "Britain and Ireland" in it }

        clickText(details.requireView(), context.getString(R.string.delete))
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))

        // The uninstall is queued as WorkManager work tagged with the uninstall worker's class
        // name.
        awaitQueuedWork { it.tags.contains(UninstallPackWorker::class.java.name) }
        await { PackRepository(app).getByPackId("britain") == null }
        // Removing the pack also deletes the species text file it had installed.
        assertFalse(File(FileUtil.getTextFolderPath(), "eurrob1.json").exists())
    }

    @Test
    fun regionalPacksForAPlaceListTheLocalOneFirst() {
        deviceIsAt(42.4440, -76.5019) // Ithaca, in the US: Northeast region
        val activity = open(IntentFactory.getBirdPacksIntent(context))
        val host = navHost(activity)
        // Navigates straight to the regional packs list.
        host.navController.navigate(R.id.packList)

        val texts = awaitTexts(activity.window.decorView) { "US: Northeast" in it && "Britain and Ireland" in it }
        // indexOf finds each name's first position in depth-first order, so the local region must
        // come before the other.
        assertTrue(texts.toString(), texts.indexOf("US: Northeast") < texts.indexOf("Britain and Ireland"))
    }

    @Test
    fun regionDownloadSavesTheRegionWithItsImage() {
        // Only the details fragment is needed; the activity is discarded.
        val (_, details) = openRegionDetails("us_northeast", "US: Northeast")

        clickText(details.requireView(), context.getString(R.string.install))
        // The region's download is matched by the "batch_downloading" tag together with the region
        // id.
        val download = awaitQueuedWork { it.tags.contains("batch_downloading") && it.tags.contains("us_northeast") }
        // the species downloads of the region run as WorkManager work, tagged with the region
        assertTrue(download.input.keyValueMap.isNotEmpty())

        // the region is saved with the pack's image, kept on the device
        val saved = awaitRegion("us_northeast")
        // imgUrl is a file URI. Its path must name a non-empty file, and the URI is the failure
        // message.
        assertTrue(saved.imgUrl, File(android.net.Uri.parse(saved.imgUrl).path!!).length() > 0)
    }

    @Test
    fun removingARegionWhileItDownloadsCancelsTheDownload() {
        val (_, details) = openRegionDetails("us_northeast", "US: Northeast")
        clickText(details.requireView(), context.getString(R.string.install))
        // the download is queued; the user removes the region before the main thread, where WorkManager starts
        // its worker, has run again
        val workManager = WorkManager.getInstance(context)
        // Polls for up to 10 seconds with plain sleeps and never advances the main looper, so the
        // queued download stays unstarted until the removal.
        val end = System.currentTimeMillis() + 10_000
        // Returns the region's download work info, or null before it is queued. get() blocks on
        // the returned future.
        fun download() = workManager.getWorkInfosByTag("batch_downloading").get().firstOrNull { "us_northeast" in it.tags }
        // and the install has saved the region, its picture cached (a removal before that would leave its record)
        fun region() = get<RegionPackRepository>(RegionPackRepository::class.java).get("us_northeast").blockingGet()
        while ((download() == null || region() == null) && System.currentTimeMillis() < end) Thread.sleep(20)
        // The download must still be pending, because a finished one would leave nothing to
        // cancel.
        assertFalse("finished at once: ${download()?.state}", download()!!.state.isFinished)

        // The removal is called on the screen's view model directly rather than through a tap.
        regionViewModel(details).removeRegion("us_northeast")

        awaitQueuedWork { it.tags.contains(DeleteRegionPackWorker.BATCH_DELETING_TAG) && it.tags.contains("us_northeast") }
        // The download ends CANCELLED, and its batch-download record is gone.
        assertEquals(androidx.work.WorkInfo.State.CANCELLED, download()!!.state)
        assertNull(get<BatchDownloadsRepository>(BatchDownloadsRepository::class.java).get("us_northeast").blockingGet())
        // This await advances the main looper again, letting the removal delete the region record.
        await { region() == null }
    }

    @Test
    fun anInstalledRegionIsDeletedWithItsBirds() {
        val (_, details) = openRegionDetails("us_northeast", "US: Northeast")
        clickText(details.requireView(), context.getString(R.string.install))
        val download = awaitQueuedWork { it.tags.contains("batch_downloading") && it.tags.contains("us_northeast") }
        // The image file is resolved while the region exists, so its deletion can be checked at
        // the end.
        val image = File(android.net.Uri.parse(awaitRegion("us_northeast").imgUrl).path!!)
        // the region's birds download as the queued work runs
        val workManager = WorkManager.getInstance(context)
        // Here the await loop advances the looper, so WorkManager runs the download to SUCCEEDED.
        // download.id is the stored request's id as a string.
        await { workManager.getWorkInfoById(java.util.UUID.fromString(download.id)).get()!!.state == androidx.work.WorkInfo.State.SUCCEEDED }
        val species = get<SpeciesPackManager>(SpeciesPackManager::class.java)
        // The finished download leaves installed species packs linked to the region.
        assertTrue(species.getInstalledSpeciesPacksForRegionalPack("us_northeast").blockingGet().isNotEmpty())

        // Tapping the text that shows the uninstall alert title starts the deletion.
        clickText(details.requireView(), context.getString(R.string.bird_packages_uninstall_alert_title))
        awaitQueuedWork { it.tags.contains(DeleteRegionPackWorker.BATCH_DELETING_TAG) && it.tags.contains("us_northeast") }

        await { get<RegionPackRepository>(RegionPackRepository::class.java).get("us_northeast").blockingGet() == null }
        // The region record, its image file and its species packs are all removed.
        assertFalse(image.exists())
        assertTrue(species.getInstalledSpeciesPacksForRegionalPack("us_northeast").blockingGet().isEmpty())
    }

    @Test
    fun offlineBirdsShowCachedBirdsAndClearThem() {
        // a species looked at outside any region pack: its content is cached
        assertEquals(ListenableWorker.Result.success(), run(UpdateSpeciesManifestWorker.getWorkRequest().workSpec.input) {
            UpdateSpeciesManifestWorker(context, it)
        })
        val request = GetSpeciesPackWorker.getWorkRequest("amerob", SpeciesPackType.Lite, DownloadRequestSource.BirdOfTheDay)
        assertEquals(ListenableWorker.Result.success(), run(request.workSpec.input) { GetSpeciesPackWorker(context, it) })
        val species = get<SpeciesPackManager>(SpeciesPackManager::class.java)
        // Exactly one non-regional pack exists, for that species.
        assertEquals(listOf("amerob"), species.getNonRegionalSpeciesPacks().blockingGet().map { it.speciesCode })

        val activity = open(IntentFactory.getBirdPacksIntent(context))
        val host = navHost(activity)
        host.navController.navigate(R.id.offlineBirds)
        // The offline screen shows a count of cached birds beginning with "1 bird".
        awaitTexts(activity.window.decorView) { texts -> texts.any { it.startsWith("1 bird") } }
        val offline = host.childFragmentManager.primaryNavigationFragment!!

        clickText(offline.requireView(), context.getString(R.string.clear_offline_birds))
        // Clearing empties the non-regional packs and removes the clear button from the view.
        await { species.getNonRegionalSpeciesPacks().blockingGet().isEmpty() }
        await { offline.requireView().findViewById<View>(R.id.clear_cache_button) == null }

        // "download birds" opens the regional packs to choose from
        clickText(offline.requireView(), context.getString(R.string.download))
        // The download tap leads to the regional packs list, which then shows the local region.
        await { host.navController.currentDestination?.id == R.id.packList }
        awaitTexts(activity.window.decorView) { "US: Northeast" in it }
    }

    @Test
    fun theOfflineBirdsIntroStaysWhenTheScreenIsRecreated() {
        // a user of the earlier packs gets the intro to offline birds
        get<ShowOnBoardingUseCase>(ShowOnBoardingUseCase::class.java).appOnBoardingAlreadyDisplayed = true
        // Keeps the controller, so the same activity can be recreated below.
        val controller = Robolectric.buildActivity(BirdPacksActivity::class.java, IntentFactory.getBirdPacksIntent(context)).setup()
        navHost(controller.get()).navController.navigate(R.id.offlineBirds)
        // Looks up the intro among the current destination's child fragments. The lookup runs
        // again after recreation, because the fragments are new instances then.
        fun intro() = navHost(controller.get()).childFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.fragments?.firstOrNull { it is OfflineBirdsIntroModal }
        await { intro() != null }

        // recreate destroys the activity and rebuilds it from its saved state.
        controller.recreate()

        await { intro() != null }
    }

    @Test
    fun aRegionDescribedOnlyInAnotherLanguageShowsThatDescription() {
        // The pack has a description only under the "fr" key, and the value object must take its
        // name from it.
        val pack = RegionPack("quebec", "", false, false, mapOf("fr" to RegionPackDescription(name = "Québec")), listOf(), listOf())
        assertEquals("Québec", RegionPackUtil.toRegionPackVO(pack).name)
    }

    /** Opens a region's details from the regional packs list, with the species content manifest loaded. */
    private fun openRegionDetails(id: String, name: String): Pair<BirdPacksActivity, Fragment> {
        // Loads the species manifest first, by running its worker directly with the input its
        // request carries.
        assertEquals(ListenableWorker.Result.success(), run(UpdateSpeciesManifestWorker.getWorkRequest().workSpec.input) {
            UpdateSpeciesManifestWorker(context, it)
        })
        val activity = open(IntentFactory.getBirdPacksIntent(context))
        val host = navHost(activity)
        host.navController.navigate(R.id.packList)
        awaitTexts(activity.window.decorView) { name in it }
        clickText(activity.window.decorView, name)
        // Region details use the packDetails destination, which differs from the pack details
        // destination packDetail.
        await { host.navController.currentDestination?.id == R.id.packDetails }
        val details = host.childFragmentManager.primaryNavigationFragment!!
        awaitTexts(details.requireView()) { name in it }
        // The details fragment must have received the region's id as its navigation argument.
        assertEquals(id, RegionPackDetailsFragmentArgs.fromBundle(details.requireArguments()).packId)
        return activity to details
    }

    private fun awaitRegion(id: String): RegionPack {
        val regions = get<RegionPackRepository>(RegionPackRepository::class.java)
        var saved: RegionPack? = null
        // Assigns the result inside the predicate, so the last non-null read is the one returned.
        await { saved = regions.get(id).blockingGet(); saved != null }
        return saved!!
    }

    /** The view model of the region details screen, as the screen holds it. */
    private fun regionViewModel(details: Fragment): RegionPackDetailsViewModel {
        // A Kotlin by-lazy property is kept in a field named with the $delegate suffix, and
        // reflection reads that field. Renaming detailsViewModel breaks this helper. Reading value
        // creates the view model if the screen has not done so yet.
        val field = details.javaClass.getDeclaredField("detailsViewModel\$delegate").apply { isAccessible = true }
        return (field.get(details) as Lazy<*>).value as RegionPackDetailsViewModel
    }

    /** Installs a pack of the manifest the way its download ends: the zip handed to InstallPackWorker. */
    private fun installPack(id: String) {
        // test() subscribes and records each emission; only SUCCESS resources are kept.
        val loaded = ManifestRepository.getInstance(context).rxLoadManifest()
            .filter { it.status == Resource.Status.SUCCESS }
            .test()
        await { loaded.valueCount() > 0 }
        // Takes the first successful manifest and the pack with the given id. first throws if that
        // id is absent.
        val pack = loaded.values().first().data.first { it.id == id }.toPackDto()
        val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
        // Fetches the zip from the URL the install view model builds for the pack. The bytes are
        // written under the content root with the pack's download file name.
        zip.writeBytes(java.net.URL(PackInstallViewModel(app, get(com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)).readBytes())
        // Runs the install worker directly on that zip's path, with the input from its work
        // request.
        assertEquals(ListenableWorker.Result.success(), run(InstallPackWorker.getWorkRequest(zip.absolutePath, 1).workSpec.input) {
            InstallPackWorker(context, it)
        })
        // The pack counts as installed once the repository returns it.
        await { PackRepository(app).getByPackId(id) != null }
    }

    private fun deviceIsAt(latitude: Double, longitude: Double) {
        // Grants both location permissions before the fix is fed in, so screens can read the
        // device location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // simulateLocation hands the location manager a GPS fix at the given coordinates.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // Stamps the fix with the current elapsed-realtime clock.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * setup() runs create, start and resume, and returns the activity.
     */
    private fun open(intent: Intent): BirdPacksActivity =
        Robolectric.buildActivity(BirdPacksActivity::class.java, intent).setup().get()

    private fun navHost(activity: BirdPacksActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_packs_by_species) as NavHostFragment

    private fun click(view: View) {
        // A click on a view that is not shown fails the test instead of passing silently.
        assertTrue("$view is not shown", view.isShown)
        view.performClick()
        // Runs 50 ms of main-looper time, so work posted by the click takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }

    /** Taps the item that shows [text] (a shown view with a size), once there is one. */
    private fun clickText(root: View, text: String) {
        fun find(v: View): View? = when {
            // Uses the same filter as the search in the life-list test: a hidden or zero-width
            // view excludes its whole subtree.
            !v.isShown || v.width == 0 -> null
            v is TextView && v.text.toString() == text -> v
            // Searches children as a sequence, stopping at the first match in depth-first order.
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var shown: View? = null
        await { shown = find(root); shown != null }
        var target = shown
        // Climbs to the nearest clickable ancestor, because a list row's text view is often not
        // clickable itself. If there is none, target is null and the !! below fails.
        while (target != null && !target.isClickable) target = target.parent as? View
        click(target!!)
    }

    /** The texts shown under [root], once [done] holds for them. */
    private fun awaitTexts(root: View, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        // On timeout, the AssertionError from await is rethrown with the last texts collected.
        try {
            await {
                texts = mutableListOf<String>().also { collect(root, it) }
                done(texts)
            }
        } catch (e: AssertionError) {
            throw AssertionError("shown: $texts", e)
        }
        return texts
    }

    private fun collect(v: View, into: MutableList<String>) {
        // A hidden view ends the walk for its subtree, and blank texts are dropped.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) into += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), into)
    }

    /** The stored request of the first queued work that [matches] its WorkInfo (the work runs by itself). */
    private fun awaitQueuedWork(matches: (androidx.work.WorkInfo) -> Boolean): androidx.work.impl.model.WorkSpec {
        // The work database holds the stored WorkSpec, with its id, tags and input.
        val db = WorkManagerImpl.getInstance(context).workDatabase
        var spec: androidx.work.impl.model.WorkSpec? = null
        await {
            // Queries every state, so finished or cancelled work still matches.
            val queued = WorkManager.getInstance(context).getWorkInfos(
                androidx.work.WorkQuery.fromStates(*androidx.work.WorkInfo.State.values())
            ).get()
            spec = queued.firstOrNull(matches)?.let { info ->
                Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec?> {
                    db.workSpecDao().getWorkSpec(info.id.toString())
                }.get()
            }
            spec != null
        }
        return spec!!
    }

    private fun await(done: () -> Boolean) {
        // The 60-second limit is checked before each round; when it passes, the test fails with
        // "timed out".
        val end = System.currentTimeMillis() + 60_000
        // the main looper's clock moves on as the frames go by, so views are laid out and drawn
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // One more 50 ms of looper time after success, so work following the last change also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }

    /** Runs a worker as WorkManager would, with the input of the request the app enqueues. */
    private fun run(input: androidx.work.Data, create: (WorkerParameters) -> ListenableWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // The factory never builds a worker, because create builds it instead.
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // A fresh random id and the request's input, with no tags. Both updater lambdas return
        // futures that complete at once with null, so progress and foreground updates have no
        // effect.
        val params = WorkerParameters(
            java.util.UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        // startWork().get() blocks until the worker's future finishes and returns its Result.
        return create(params).startWork().get()
    }
}
