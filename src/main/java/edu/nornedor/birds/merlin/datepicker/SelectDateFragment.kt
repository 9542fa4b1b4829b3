/*
 * Shows a full-screen dialog where the user picks year-round, today or a specific date, and stores
 * the choice in a view model that Koin's sharedViewModel shares with the host activity. On view
 * creation it first sets the radio group and picker from the stored choice. Only then does it
 * attach listeners for radio and picker changes. Each change replaces the stored choice, and the
 * picker is shown only for a specific date. The binding exists only between onCreateView and
 * onDestroyView.
 */
package edu.nornedor.birds.merlin.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSelectDateBinding
import edu.nornedor.birds.merlin.datepicker.data.DateSelection
import java.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectDateFragment : DialogFragment() {

    private var _binding: FragmentSelectDateBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when the
     * backing field is null.
     */
    private val binding get() = checkNotNull(_binding)

    private val selectDateViewModel: SelectDateViewModel by sharedViewModel()

    override fun getTheme(): Int {
        return R.style.Theme_Merlin_Dialog_FullScreen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectDateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before the radio listener is attached, so checking the stored option here does
        // not fire the listener and overwrite the stored choice.
        initSelectedDate()

        binding.radios.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.rbSpecificDate.id -> onSpecificDateOptionSelected()
                binding.rbToday.id -> onTodayOptionSelected()
                binding.rbYearRound.id -> onYearRoundOptionSelected()
            }

            // Visibility is recomputed from the view model after the handler runs, so it follows
            // the stored choice rather than the checked id.
            binding.datePicker.visibility = if (selectDateViewModel.dateSelection is DateSelection.SpecificDate) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // A date changed in the picker while a specific date is chosen becomes the chosen date.
        with(binding.datePicker) {
            // init is passed the picker's current values, so a date already placed by
            // initSelectedDate is kept, and only the change listener is added.
            init(year, month, dayOfMonth) { _, _, _, _ ->
                if (selectDateViewModel.dateSelection is DateSelection.SpecificDate) onSpecificDateOptionSelected()
            }
        }
    }

    private fun onYearRoundOptionSelected() {
        selectDateViewModel.dateSelection = DateSelection.YearRound
    }

    private fun onTodayOptionSelected() {
        selectDateViewModel.dateSelection = DateSelection.Today
    }

    private fun onSpecificDateOptionSelected() {
        val date = with(binding.datePicker) {
            // For example, picker month 0 with day 15 becomes the 15th of January in the picker's
            // year.
            LocalDate.of(year, month + 1, dayOfMonth) // DatePicker months are zero-based
        }
        selectDateViewModel.dateSelection = DateSelection.SpecificDate(date)
    }

    private fun initSelectedDate() {
        // The when is exhaustive over the sealed class, so any new DateSelection subtype needs a
        // branch here.
        when (val dateSelection = selectDateViewModel.dateSelection) {
            is DateSelection.SpecificDate -> {
                initSpecificDate(dateSelection.date)
            }
            DateSelection.Today -> {
                initToday()
            }
            DateSelection.YearRound -> {
                initYearRound()
            }
        }
        binding.datePicker.visibility = if (selectDateViewModel.dateSelection is DateSelection.SpecificDate) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initSpecificDate(date: LocalDate) {
        binding.radios.check(binding.rbSpecificDate.id)
        // Only the specific-date case moves the picker; the other cases leave it at its current
        // date.
        binding.datePicker.setDate(date)
    }

    private fun initToday() {
        binding.radios.check(binding.rbToday.id)
    }

    private fun initYearRound() {
        binding.radios.check(binding.rbYearRound.id)
    }

    private fun DatePicker.setDate(date: LocalDate) {
        updateDate(date.year, date.monthValue - 1, date.dayOfMonth) // monthValue starts at 1, DatePicker months at 0
    }

    override fun onDestroyView() {
        // Dropping the reference here keeps the fragment from holding the destroyed view
        // hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = SelectDateFragment()
    }
}
