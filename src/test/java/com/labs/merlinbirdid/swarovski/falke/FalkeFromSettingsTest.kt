package com.labs.merlinbirdid.swarovski.falke

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.IBinder
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity
import com.labs.merlinbirdid.app.settings.swarovski.falke.FalkeSettingsFragment
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import com.labs.merlinbirdid.swarovski.dg.MediaStoreOnThisMachine
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryActivity
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryListAdapter
import com.labs.merlinbirdid.swarovski.falke.service.FalkeService
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.labs.merlinbirdid.util.LanguagePrefUtil
import edu.nornedor.birds.falke.connection.ConnectionType
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The binocular from Settings: the vendor app's activation link opens the device settings, which
 * activate the binocular; its service connects over BLE and offers the photo the binocular took; the
 * download switches to the binocular's Wi-Fi, fetches the photo over SCP into the phone's pictures,
 * the photo library lists it as imported, and opened from there, Photo ID identifies the bird on it. A photo imported
 * before is not fetched again; one deleted in the library is gone from it and from the phone; a language chosen in the
 * settings goes to the binocular.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BinocularNearby.RefreshingGatt::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FalkeFromSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var nearby: BinocularNearby
    private lateinit var service: FalkeService
    /**
     * Every state the bound service emits, in order. Appends may come from another thread while
     * the test thread reads, so the list is copy-on-write.
     */
    private val states = CopyOnWriteArrayList<FalkeState>()
    private val disposables = CompositeDisposable()

    @Before
    fun setUp() {
        // The constructor grants the permissions and pairs the binocular's Bluetooth device. This
        // must happen before the settings activity looks for a bonded device.
        nearby = BinocularNearby(app, DeviceStandIn.shared().binocular())
        // the taxonomy knows the bird on the photo
        val locale = LanguageManager.getCommonNameLocaleString(app)
        // Group 1 spans taxon orders 30000 to 31000, and the taxon below sits at 30700, inside
        // that span.
        val db = MerlinRoomDatabase.getDatabase(app).openHelper.writableDatabase
        db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)", arrayOf(1, 30000.0, 31000.0))
        // The names are stored under the same locale the app uses for common names. This lets the
        // identification screen show "Northern Cardinal", which the first test searches for.
        db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)", arrayOf(1, locale, "Cardinals"))
        db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
            arrayOf("norcar", 30700.0, "species", "Cardinalis cardinalis", 1))
        db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
            arrayOf("norcar", locale, "Northern Cardinal", "Northern Cardinal"))
    }

    @After
    fun tearDown() {
        // Deactivation comes first so the service drops its connection. The wait gives up after 5
        // s and its Boolean result is not checked.
        GlobalContext.get().get<DeviceActivationInteractor>().falkeDeactivate().blockingAwait(5, TimeUnit.SECONDS)
        // If no state was ever recorded, lastOrNull is null, so `!= true` holds and this returns
        // at once. That is the case for a test that failed before binding.
        nearby.settle { states.lastOrNull()?.isConnected != true }
        // Cleared only after the disconnect, so the states are recorded until the connection is
        // down.
        disposables.clear()
        nearby.leave()
        nearby.binocular.deletePictures()
        closeMerlinDatabase()
    }

    /**
     * The newest recorded state, or null before the service has emitted one.
     */
    private fun state() = states.lastOrNull()

    /** The vendor app hands the binocular over: its activation link opens the device settings, which connect it. */
    private fun connectFromSettings(): SwarovskiSettingsActivity {
        // The device name is the one BinocularNearby paired the Bluetooth device under, so the
        // settings can match the bonded device.
        val settings = Robolectric.buildActivity(
            SwarovskiSettingsActivity::class.java,
            SwarovskiSettingsActivity.DeepLinkIntents.intentActivateWithDeviceId(
                app, bundleOf("deviceType" to "ax_visio", "deviceName" to nearby.link.name())
            )
        ).setup().get()
        // the settings bind the binocular's service, which starts itself and keeps running; the test binds it too,
        // to watch its state
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // getRunningServices(10) returns at most ten entries, so the service must be among them.
        assertTrue("the settings start the binocular's service", nearby.settle {
            activityManager.getRunningServices(10).any { it.service.className == FalkeService::class.java.name }
        })
        var bound: FalkeService? = null
        // Flags 0 leaves out BIND_AUTO_CREATE, so this binding does not create the service; that
        // is why the running service is awaited first. The connection callback runs on the main
        // looper, which await drives.
        app.bindService(FalkeService.getStartIntent(app), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) { bound = (binder as FalkeService.MyBinder).service }
            override fun onServiceDisconnected(name: ComponentName) = Unit
        }, 0)
        // Waits until onServiceConnected has set bound; the !! fails the test if that never
        // happens.
        service = await { bound }!!
        // Subscribing after binding means states holds only what the service emits from here on.
        service.falkeState.subscribe { states += it }.addTo(disposables)
        // Waits up to settle's default of 60 s for a BLE connection.
        assertTrue("connected: ${state()}", nearby.settle { state()?.connStatus == FalkeConnectionStatus.Connected(ConnectionType.Ble) })
        return settings
    }

    /**
     * A lazy pre-order walk over the view tree, so firstOrNull stops at the first match without
     * visiting the rest.
     */
    private fun View.all(): Sequence<View> = sequence {
        yield(this@all)
        if (this@all is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).all())
    }

    /** Runs the main looper and the phone's Wi-Fi until [value] gives something. */
    private fun <T> await(value: () -> T?): T? {
        var found: T? = null
        // Each round keeps the last value returned. If the deadline passes, found holds the last
        // result, usually null, and the callers' !! fails there.
        nearby.settle { value().also { found = it } != null }
        return found
    }

    /** Taps the shown view that shows [text] (or is described so), as a user would (its nearest clickable ancestor). */
    private fun tap(root: View, text: String) {
        // The view must be shown, have a width, and match either its text or its content
        // description.
        val shown = await { root.all().firstOrNull { it.isShown && it.width > 0 && ((it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text) } }!!
        var target: View? = shown
        // Climbs to the nearest clickable ancestor. If none exists, target becomes null and the !!
        // below throws.
        while (target != null && !target.isClickable) target = target.parent as? View
        target!!.performClick()
    }

    /** Holds a finger on [view] in its list as long as a long press takes. */
    private fun longPress(view: View) {
        // The first RecyclerView among the view and its ancestors receives the touch events; first
        // throws if there is none.
        val list = generateSequence(view) { it.parent as? View }.first { it is RecyclerView } as ViewGroup
        // The item's rectangle, turned from its own coordinates into the list's, so the touch
        // lands on the item's centre.
        val at = Rect().also { view.getDrawingRect(it); list.offsetDescendantRectToMyCoords(view, it) }
        val down = SystemClock.uptimeMillis()
        // Same down time on both events, so the list treats them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0))
        // Advances the main looper past the long-press timeout plus 100 ms, so the pending
        // long-press callback runs before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100L, TimeUnit.MILLISECONDS)
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0))
    }

    /** Starts [intent]'s activity as the system does. */
    private fun started(intent: Intent): Activity =
        @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun settingsScreen(settings: SwarovskiSettingsActivity): FalkeSettingsFragment {
        // Expects the navigation host to show the binocular's settings destination; otherwise the
        // cast fails.
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as FalkeSettingsFragment
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    fun fromSettingsTheAppSyncsABinocularPhotoAndIdentifiesIt() {
        // The picture is taken before connecting, so the service sees it on its first listing.
        nearby.binocular.takePicture(CARDINAL_RED, PHOTO)
        val settings = connectFromSettings()
        assertTrue("the photo is offered: ${state()}", nearby.settle { state()?.lastFalkeId?.itemId?.id == PHOTO })
        assertEquals(1, state()!!.numRemotePhotos)

        // the binocular's status in its settings opens the photo library, which lists the photo to download
        val status = settingsScreen(settings).falkeStatusView!!
        // The status view shows the count of waiting photos, which is 1 here.
        tap(status, "1") // the count of photos waiting
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(FalkePhotoLibraryActivity::class.java.name, opened.component?.className)
        val library = Robolectric.buildActivity(FalkePhotoLibraryActivity::class.java, opened).setup().get()
        val photos = await { library.window.decorView.all().filterIsInstance<RecyclerView>().firstOrNull()?.adapter as? FalkePhotoLibraryListAdapter }!!
        assertTrue("listed to download", nearby.settle { photos.currentList.any { it.itemId?.id == PHOTO && !it.isImported } })

        val before = nearby.binocular.downloaded().size
        tap(library.window.decorView, app.getString(R.string.falke_download_all))
        assertTrue("fetched: ${state()}", nearby.settle { PHOTO in nearby.binocular.downloaded().drop(before) })
        // Both conditions are needed: the remote count reaching 0 alone does not show the download
        // has finished.
        assertTrue("downloaded: ${state()}", nearby.settle { state()?.numRemotePhotos == 0 && state()?.downloadState?.isDownloading == false })
        // Exactly one join. joinWifiWhenAsked skips further joins while the phone is still on the
        // binocular's network.
        assertEquals("joined the binocular's Wi-Fi", 1, nearby.wifiJoins)
        // The imported file's name is the binocular's file name with an "AX VISIO_" prefix, and it
        // is the only image in that folder.
        assertEquals(listOf("AX VISIO_$PHOTO"), MediaStoreOnThisMachine.imagesIn("Pictures/AX VISIO"))

        // the library lists it as imported; opened, Photo ID identifies the bird on it
        await { photos.currentList.firstOrNull { it.itemId?.id == PHOTO && it.isImported } }!!
        // Waits for a laid-out list item, then opens it.
        await { library.findViewById<View>(R.id.item_container)?.takeIf { it.isShown && it.height > 0 } }!!.performClick()
        // the screen draws its frames as the display would (Robolectric draws none)
        val screen = library.window.decorView
        // The bitmap matches the decor view's size. Each settle round redraws into it, so views
        // updated during the wait are laid out and drawn.
        val frame = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        assertTrue("identified", nearby.settle { screen.draw(frame); screen.all().any { it is TextView && it.isShown && it.text == "Northern Cardinal" } })
    }

    @Test
    fun aPhotoAlreadyImportedIsNotFetchedAgain() {
        // Two photos on the binocular; only the second should be fetched.
        nearby.binocular.takePicture(CARDINAL_RED, EARLIER_PHOTO)
        nearby.binocular.takePicture(CARDINAL_RED, PHOTO)
        // the earlier photo was imported on an earlier day
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "AX VISIO/$EARLIER_PHOTO")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/AX VISIO")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        })
        connectFromSettings()
        // The offered photo and the count of 1 show the earlier photo is left out.
        assertTrue("only the new photo is offered: ${state()}", nearby.settle { state()?.lastFalkeId?.itemId?.id == PHOTO })
        assertEquals(1, state()!!.numRemotePhotos)

        val before = nearby.binocular.downloaded().size
        // Downloads directly through the service, without the library screen.
        service.downloadAllPhotos()
        assertTrue("fetched: ${state()}", nearby.settle { PHOTO in nearby.binocular.downloaded().drop(before) })
        assertTrue("downloaded: ${state()}", nearby.settle { state()?.numRemotePhotos == 0 && state()?.downloadState?.isDownloading == false })
        // Exactly one fetch since before, and it is the new photo.
        assertEquals(listOf(PHOTO), nearby.binocular.downloaded().drop(before))
        // Compared as a set, so the order of the query results does not matter.
        assertEquals(setOf("AX VISIO_$EARLIER_PHOTO", "AX VISIO_$PHOTO"), MediaStoreOnThisMachine.imagesIn("Pictures/AX VISIO").toSet())
    }

    @Test
    fun aPhotoDeletedInTheLibraryIsGoneFromItAndFromThePhone() {
        nearby.binocular.takePicture(CARDINAL_RED, PHOTO)
        val settings = connectFromSettings()
        assertTrue("the photo is offered: ${state()}", nearby.settle { state()?.lastFalkeId?.itemId?.id == PHOTO })
        // Imports through the service, so the library opens with the photo already imported.
        service.downloadAllPhotos()
        assertTrue("imported: ${state()}", nearby.settle { MediaStoreOnThisMachine.imagesIn("Pictures/AX VISIO").isNotEmpty() })

        // the library on its Imported tab; tapped again, the tab stays selected and keeps its list
        settingsScreen(settings).falkeStatusView!!.performClick()
        // The status view's click is the activity the settings started last.
        val library = Robolectric.buildActivity(FalkePhotoLibraryActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val photos = await { library.window.decorView.all().filterIsInstance<RecyclerView>().firstOrNull()?.adapter as? FalkePhotoLibraryListAdapter }!!
        // Tapped twice: the second tap on the checked button must leave it checked.
        repeat(2) { tap(library.window.decorView, app.getString(R.string.falke_imported)) }
        assertEquals(R.id.imported, library.findViewById<MaterialButtonToggleGroup>(R.id.toggles).checkedButtonId)
        await { photos.currentList.firstOrNull { it.itemId?.id == PHOTO && it.isImported } }!!

        // long press selects it, Delete asks the system (the app's own activity starts its confirmation for a result),
        // and the user allows
        longPress(await { library.findViewById<View>(R.id.item_container)?.takeIf { it.isShown && it.height > 0 } }!!)
        // Delete needs the item selected first, which the long press above did.
        tap(library.window.decorView, app.getString(R.string.delete))
        // The deletion request is started from the application context, so it shows up among the
        // application's started activities.
        val asking = started(await { shadowOf(app).nextStartedActivity }!!)
        // Robolectric does not deliver results between activities the test builds itself. The
        // confirmation is therefore built by hand, its dialog tapped, and its result handed back
        // to the asking activity.
        val request = shadowOf(asking).nextStartedActivityForResult
        val confirmation = started(request.intent)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Allow")
        // The confirmation has set its result only once it finishes.
        await { confirmation.takeIf { it.isFinishing } }!!
        shadowOf(asking).receiveResult(request.intent, shadowOf(confirmation).resultCode, shadowOf(confirmation).resultIntent)

        // The library drops the item once the result comes back.
        assertTrue("gone from the list", nearby.settle { photos.currentList.none { it.itemId?.id == PHOTO } })
        // The phone's copy is deleted too, which leaves the folder empty.
        assertEquals(emptyList<String>(), MediaStoreOnThisMachine.imagesIn("Pictures/AX VISIO"))
    }

    @Test
    fun theLanguageChosenInSettingsGoesToTheBinocular() {
        val settings = connectFromSettings()
        assertTrue("the binocular's settings: ${state()}", nearby.settle {
            state()?.isMerlinContextAvailabale == true && state()?.settings?.languageSettings?.primaryLanguage == "en_US"
        })
        val screen = settingsScreen(settings)
        // Waits until the language settings are enabled; the result is not asserted, and the tap
        // below fails on its own if the row never shows.
        nearby.settle { screen.binding.langSettings?.isSettingsEnabled == true }

        tap(screen.requireView(), app.getString(R.string.falke_primary_lang))
        val languages = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds German by the display name LanguagePrefUtil gives for de_DE; first throws if the
        // dialog does not list it.
        val german = (0 until languages.adapter.count).first { languages.adapter.getItem(it) == LanguagePrefUtil.getLangName("de_DE") }
        // Clicks with the item's own view, position and id, as a tap in the dialog's list would.
        languages.performItemClick(languages.adapter.getView(german, null, languages), german, languages.adapter.getItemId(german))

        assertTrue("sent to the binocular", nearby.settle { nearby.binocular.primaryLanguage() == "de_DE" })
        // The second check shows that the state the service reports has followed the device.
        assertTrue("confirmed by the binocular: ${state()}", nearby.settle { state()?.settings?.languageSettings?.primaryLanguage == "de_DE" })
    }

    private companion object {
        const val PHOTO = "AXV_20261217-101500.jpg"
        const val EARLIER_PHOTO = "AXV_20261216-081500.jpg"
        const val CARDINAL_RED = 0xBE2826
    }
}
