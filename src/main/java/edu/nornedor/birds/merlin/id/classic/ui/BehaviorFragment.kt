/*
 * Shows six radio choices for the bird's behavior and keeps them in step with a view model shared
 * with the host activity. After the view is created, buttons holds the radio buttons in
 * BirdBehavior position order, so a list index equals a position. A user check goes to
 * setBehavior. Each params update from the observer re-renders the checked, bold option and
 * enables Next only when a behavior is set. Next calls identify and then navigates to the progress
 * screen.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdBehaviorBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BehaviorFragment : Fragment() {
  private var _binding: FragmentClassicIdBehaviorBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
   */
  private val binding get() = _binding!!
  private val classicIdViewModel by sharedViewModel<ClassicIdViewModel>()
  private val buttons: MutableList<RadioButton> = mutableListOf()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View
  {
    _binding = FragmentClassicIdBehaviorBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      titleInclude.title.text = getString(R.string.was_the_bird)
      btnNext.next.setOnClickListener(this@BehaviorFragment::identify)
    }

    // Clearing first stops a re-created view from appending a second set. The order must match
    // positions 0–5.
    buttons.clear()
    buttons.addAll(listOf(
        binding.radioBtn1,
        binding.radioBtn2,
        binding.radioBtn3,
        binding.radioBtn4,
        binding.radioBtn5,
        binding.radioBtn6))

    // The group's check listener is attached only in setCheckedOption, so user checks reach the
    // view model only after the first non-null params arrive.
    classicIdViewModel.classicIdParams.observe(viewLifecycleOwner,
        this::onClassicIdParams)
  }

  private fun onRadioButtonCheck(group: RadioGroup, id: Int) {
    // For example, radioBtn3 gives index 2, which maps to OnTheGround. An unknown id gives -1 and
    // therefore Undefined.
    val behaviorPosition = getRadioButtonPosition(id)
    classicIdViewModel.setBehavior(BirdBehavior.fromPosition(behaviorPosition))
  }

  private fun onClassicIdParams(classicIdParams: BirdIdParams.Classic?) {
    classicIdParams?.let {
      binding.btnNext.next.isEnabled = classicIdParams.behavior != BirdBehavior.Undefined
      setCheckedOption(it)
    }
  }

  private fun getRadioButtonPosition(id: Int): Int {
    buttons.forEachIndexed { index, radioButton ->
      if (radioButton.id == id) {
        return index
      }
    }
    return -1
  }

  private fun getRadioButton(behavior: BirdBehavior): RadioButton? {
    // Undefined has position -1, so getOrNull returns null and no button is checked or bolded.
    return buttons.getOrNull(behavior.position)
  }

  private fun setCheckedOption(data: BirdIdParams.Classic) {
    val radioGroup = binding.radioGroup
    buttons.forEach {
      // Resetting every typeface first leaves only the current choice bold.
      it.typeface = Typeface.DEFAULT
    }

    // Detach the listener so checking programmatically doesn't write back to the view model
    radioGroup.setOnCheckedChangeListener(null)
    getRadioButton(data.behavior)?.let {
      radioGroup.check(it.id)
      it.typeface = Typeface.DEFAULT_BOLD
    }
    radioGroup.setOnCheckedChangeListener(this::onRadioButtonCheck)
  }

  private fun identify(view: View) {
    classicIdViewModel.identify()
    val directions = BehaviorFragmentDirections.actionOpenProgress()
    navigate(directions)
  }

  override fun onDestroyView() {
    // Drops the view references together with the binding, since the fragment can outlive its
    // view.
    buttons.clear()
    _binding = null
    super.onDestroyView()
  }
}
