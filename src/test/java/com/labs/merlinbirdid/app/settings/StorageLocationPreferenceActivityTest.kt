package com.labs.merlinbirdid.app.settings

import android.Manifest
import android.app.Application
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.util.ContentLocationUtil
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.StorageLocationUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The storage location preference: with an SD card in the device, the screen lists internal
 * storage (where the content is) and the card; choosing the card moves the content there and
 * remembers the new location.
 */
@RunWith(RobolectricTestRunner::class)
class StorageLocationPreferenceActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        resetPackInstaller(app)
        // the storage util is one object per process that looks for a card once: this device has one
        StorageLocationUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun closeDatabase() {
        // the content root moved: later tests resolve their own
        ContentLocationUtil::class.java.getDeclaredField("contentRoot").apply { isAccessible = true }.set(null, null)
        closeMerlinDatabase()
    }

    @Test
    fun choosingTheCardMovesTheContentThere() {
        val (card, root) = cardAndContent()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        chooseTheCard()

        await { SharedPreferenceHelper.getPreferredStorageLocation() == card.absolutePath }
        assertTrue(File(card.parentFile, root.name + "/text/amerob.json").exists())
        assertFalse(File(root, "text/amerob.json").exists())
    }

    @Test
    fun aFailedMoveKeepsTheContentAndItsLocation() {
        val (card, root) = cardAndContent()
        // the card already holds a folder of that name, so the move cannot replace it
        File(card.parentFile, root.name + "/text/other.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        chooseTheCard()

        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.preferences_moving_content_packs_error) }
        assertNotEquals(card.absolutePath, SharedPreferenceHelper.getPreferredStorageLocation())
        assertTrue(File(root, "text/amerob.json").exists())
    }

    /** A mounted removable card with room, and the content root holding one file. */
    private fun cardAndContent(): Pair<File, File> {
        val card = app.getExternalFilesDirs(null).first().apply { mkdirs() }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStorageRemovable(card, true)
        ShadowStatFs.registerStats(card, 1_000_000, 1_000_000, 1_000_000)
        val root = FileUtil.getContentRootFolder()
        File(root, "text/amerob.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        return card to root
    }

    /** Opens the storage setting, taps "SD card" and confirms the move. */
    private fun chooseTheCard() {
        val activity = Robolectric.buildActivity(StorageLocationPreferenceActivity::class.java).setup().get()
        await { texts(activity.window.decorView).let { "Internal storage" in it && "SD card" in it } }
        click(activity.window.decorView, "SD card")
        await { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    }

    private fun texts(v: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (v.isShown && v is TextView) into += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), into)
        return into
    }

    /** Taps the row that shows [text]. */
    private fun click(root: View, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var target: View? = find(root)
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        assertEquals(true, target?.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
