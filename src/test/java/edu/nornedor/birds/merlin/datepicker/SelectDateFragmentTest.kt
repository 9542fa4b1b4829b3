/*
 * Checks under Robolectric that the date dialog writes the user's choice into the activity-scoped
 * SelectDateViewModel that the asking screen reads. Each test starts a Koin context holding only
 * that view model and builds a bare FragmentActivity. It then shows the dialog by tag and runs the
 * main looper so the dialog's view exists. Finally it drives the radio group and date picker and
 * reads the view model's dateSelection.
 */
package edu.nornedor.birds.merlin.datepicker

import android.widget.DatePicker
import android.widget.RadioGroup

import androidx.fragment.app.FragmentActivity

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.datepicker.data.DateSelection

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SelectDateFragmentTest {

    @Before
    fun startKoin() {
        // A context left by an earlier test is stopped first, since Koin's startKoin fails when a
        // context is already running.
        stopKoin()
        startKoin { modules(module { viewModel { SelectDateViewModel() } }) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun choiceMadeInTheDialogReachesTheAskingScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Merlin)
        // The view model is taken from the activity before the dialog opens; the assertions hold
        // only if the dialog reaches this same activity-scoped instance.
        val choice = activity.getViewModel<SelectDateViewModel>()
        SelectDateFragment.newInstance().show(activity.supportFragmentManager, "date")
        // show() commits its transaction asynchronously, so the main looper is idled before
        // findFragmentByTag and requireView can succeed.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("date") as SelectDateFragment
        val view = dialog.requireView()

        val options = view.findViewById<RadioGroup>(R.id.radios)
        options.check(R.id.rb_year_round)
        assertEquals(DateSelection.YearRound, choice.dateSelection)

        // DatePicker months are zero-based, so month 4 here is month 5 in the expected LocalDate.
        // The date is set before the radio is checked, so checking the specific-date option must
        // read the picker's current date.
        view.findViewById<DatePicker>(R.id.date_picker).updateDate(2024, 4, 17)
        options.check(R.id.rb_specific_date)
        assertEquals(DateSelection.SpecificDate(LocalDate.of(2024, 5, 17)), choice.dateSelection)
    }

    @Test
    fun dateChangedInThePickerAfterChoosingASpecificDateIsKept() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Merlin)
        val choice = activity.getViewModel<SelectDateViewModel>()
        SelectDateFragment.newInstance().show(activity.supportFragmentManager, "date")
        ShadowLooper.idleMainLooper()
        val view = (activity.supportFragmentManager.findFragmentByTag("date") as SelectDateFragment).requireView()

        view.findViewById<RadioGroup>(R.id.radios).check(R.id.rb_specific_date)
        // Here the order is reversed: the date changes after the option is chosen, so a picker
        // change alone must update the selection; month 6 becomes LocalDate month 7.
        view.findViewById<DatePicker>(R.id.date_picker).updateDate(2024, 6, 3)
        assertEquals(DateSelection.SpecificDate(LocalDate.of(2024, 7, 3)), choice.dateSelection)
    }
}
