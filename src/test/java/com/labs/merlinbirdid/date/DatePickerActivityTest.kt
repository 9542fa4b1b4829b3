/*
 * Checks DatePickerActivity through DatePickerActivityContract. createIntent carries a start date
 * into the activity, and parseResult turns the result code and intent back into a Date, or null.
 * One test taps a day cell in the calendar and expects that day of the start month back. The other
 * presses back and expects no date. descendants walks the view tree so the test can find the day
 * cell.
 */
package com.labs.merlinbirdid.date

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.test.core.app.ApplicationProvider

import java.util.Calendar
import java.util.Date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DatePickerActivityTest {

    private val contract = DatePickerActivityContract()

    /**
     * clear() resets every field, time of day included, so two dates built this way compare equal.
     * For example, date(2024, MARCH, 10) is local midnight on 10 March.
     */
    private fun date(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.time

    @Test
    fun tappedDayIsReturnedToTheCaller() {
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), date(2024, Calendar.MARCH, 10))
        // visible() attaches the window; without it no view reports isShown and no day would
        // match.
        val activity = Robolectric.buildActivity(DatePickerActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()

        // The calendar opens on the caller's month; the user taps the 21st.
        val day = activity.findViewById<View>(com.labs.merlinbirdid.app.R.id.calendarView)
            .descendants().filterIsInstance<CheckedTextView>()
            .first { it.text.toString() == "21" && it.isEnabled && it.isShown }
        // A tap on a day finishes the activity at once, which is why isFinishing is checked
        // straight afterwards.
        day.performClick()

        assertEquals(true, activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The 21st of the opened month, at midnight, is expected back, as date() builds it.
        assertEquals(date(2024, Calendar.MARCH, 21), contract.parseResult(result.resultCode, result.resultIntent))
    }

    @Test
    fun backReturnsNoDate() {
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), Date())
        val activity = Robolectric.buildActivity(DatePickerActivity::class.java, intent).setup().get()

        @Suppress("DEPRECATION")
        activity.onBackPressed()

        val result = shadowOf(activity)
        // Back leaves a result that parseResult maps to null.
        assertNull(contract.parseResult(result.resultCode, result.resultIntent))
    }

    /**
     * Yields the view itself first, then each child's subtree in order, depth first.
     */
    private fun View.descendants(): Sequence<View> = sequence {
        yield(this@descendants)
        if (this@descendants is ViewGroup) {
            for (i in 0 until childCount) yieldAll(getChildAt(i).descendants())
        }
    }
}
