/*
 * Shows and edits the date a bird was seen, as the first step of the classic identification flow.
 * The date lives in a ClassicIdViewModel owned by the hosting activity, so it outlives this
 * fragment. The fragment observes its params, renders the date, and re-attaches the tap handlers
 * on each emission. A date picked in the Material picker goes back through the view model's
 * setDate rather than straight into the view, so the screen shows whatever classicIdParams next
 * emits. The next button is always enabled and moves on to the size picker.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdDateBinding
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.date.DateHelper
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.toDate
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import java.time.LocalDate
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class DateFragment : Fragment() {
  private var _binding: FragmentClassicIdDateBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
   * NullPointerException.
   */
  private val binding get() = _binding!!

  /**
   * Both owner arguments are the activity, so every fragment in that activity that resolves it
   * this way gets the same instance. NONE is enough because it is first read on the main thread.
   */
  private val classicIdViewModel: ClassicIdViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel(
      owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentClassicIdDateBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.apply {
      titleInclude.title.setText(getString(R.string.when_did_you_see_bird))

      btnNext.next.apply {
        isEnabled = true
        setOnClickListener(::navigateToSizePicker)
      }
    }

    // Tied to viewLifecycleOwner so the callbacks stop when the view, and with it the binding, is
    // destroyed.
    classicIdViewModel.classicIdParams.observe(viewLifecycleOwner, ::onClassicIdParams)
  }

  private fun onDateSelected(date: LocalDate) {
    classicIdViewModel.setDate(date)
  }

  private fun onClassicIdParams(classicIdParams: BirdIdParams.Classic?) {
    // A null emission is ignored, leaving the previously rendered date and handlers in place.
    classicIdParams?.let(::setDate)
  }

  private fun setDate(data: BirdIdParams.Classic) {
    binding.apply {
      Timber.v("setDate(): ${data.date}")

      date.apply {
        text = format(data.date)
        // The handlers capture this emission's date, so the picker always opens on the latest
        // value from the view model.
        setOnClickListener { launchDatePicker(data.date) }
      }

      calendar.setOnClickListener { launchDatePicker(data.date) }
      changeDate.setOnClickListener { launchDatePicker(data.date) }
    }
  }

  private fun launchDatePicker(date: LocalDate) {
    val picker = MaterialDatePicker.Builder
      .datePicker()
      .setSelection(date.toDate().time)
      .build()
      .apply {
        // Only a confirmed selection is applied; the picker's epoch-millis selection is converted
        // back to a LocalDate first.
        addOnPositiveButtonClickListener { onDateSelected(it.millisToLocalDate()) }
      }
    picker.show(childFragmentManager, "datePicker")
  }

  private fun format(date: LocalDate): SpannableStringBuilder {
    val formattedDate = DateHelper.getFormattedDate(date)

    return if (date.isToday) {
      val today = getString(R.string.today)
      getFormattedToday(today, formattedDate)
    } else {
      SpannableStringBuilder(formattedDate)
    }
  }

  private val LocalDate.isToday: Boolean
    get() {
      val today = LocalDate.now()
      return this == today
    }

  /**
   * The bold span covers exactly the characters of today. Because the span is EXCLUSIVE_EXCLUSIVE,
   * the space and date appended afterwards stay regular weight.
   */
  private fun getFormattedToday(today: String, formattedDate: String): SpannableStringBuilder =
    SpannableStringBuilder(today).apply {
      setSpan(
        StyleSpan(Typeface.BOLD),
        /* start = */ 0,
        /* end = */ today.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      append(" ").append(formattedDate)
    }

  private fun navigateToSizePicker(view: View) {
    val directions = DateFragmentDirections.actionOpenSizePicker()
    navigate(directions)
  }

  override fun onDestroyView() {
    // Dropped before super so the destroyed view hierarchy is not kept alive by this fragment.
    _binding = null
    super.onDestroyView()
  }
}
