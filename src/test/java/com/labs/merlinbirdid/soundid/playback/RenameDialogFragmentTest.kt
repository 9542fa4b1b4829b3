/*
 * Builds a bare AppCompat activity and shows the rename dialog for a recording made at 06:15 on 20
 * April 2025. It then presses its save button twice through the view tree, recording each onSave
 * and onCancel call in local state.
 */
package com.labs.merlinbirdid.soundid.playback

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.labs.merlinbirdid.app.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Renaming a recording: the dialog proposes "date time name", refuses an empty name (treated as a
 * cancel) and hands over the name made safe for a file.
 */
@RunWith(RobolectricTestRunner::class)
class RenameDialogFragmentTest {

    @Test
    fun emptyNameIsRefusedAndANameIsMadeSafe() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() runs its lifecycle, so it already
        // applies when the activity is created.
        controller.get().setTheme(R.style.Theme_Merlin)
        val activity = controller.setup().get()
        // Calendar months count from zero, so APRIL gives the "04" in the proposed name. Seconds
        // are left at the current time, but the proposal shows only hours and minutes.
        val recorded = Calendar.getInstance().apply { set(2025, Calendar.APRIL, 20, 6, 15) }.time

        val saved = mutableListOf<String>()
        var cancels = 0
        val dialog = RenameDialogFragment.newInstance("Marsh walk", recorded).apply {
            onSave = { saved += it }
            onCancel = { cancels++ }
        }
        dialog.show(activity.supportFragmentManager, "rename")
        // Runs the fragment transaction queued by show(); until then dialog.view is null and the
        // !! below would throw.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.view!!
        val name = root.findViewById<EditText>(R.id.new_name)
        assertEquals("2025-04-20 0615 Marsh walk", name.text.toString())

        // Blank input counts as empty: the click saves nothing and is reported once as a cancel.
        name.setText("   ")
        root.findViewById<Button>(R.id.save).performClick()
        assertEquals(emptyList<String>(), saved)
        assertEquals(1, cancels)

        // The name is trimmed and loses ':' and '?', and saved gets its first entry because the
        // blank try added none.
        name.setText(" Dawn: chorus? ")
        root.findViewById<Button>(R.id.save).performClick()
        assertEquals(listOf("Dawn chorus"), saved)
    }
}
