/*
 * Lets the user pick a bird size for the classic identification flow and keeps the screen in step
 * with the shared ClassicIdViewModel. Seven radio buttons stand for size positions 0 to 6, and
 * four bird pictures act as shortcuts to buttons 1, 3, 5 and 7. Checking a button sends its index
 * to setSize. The view model's classicIdParams then flows back through onClassicIdParams into
 * setSelectedSize, which redraws the checks, the size label and the Next button. setupSizeOptions
 * must run before the observer is attached, since setSelectedSize reads sizes and radioButtons.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdSizeBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.classic.data.BirdSize
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

@Suppress(
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "unused")
class SizeFragment : Fragment() {

    private val classicIdViewModel : ClassicIdViewModel by sharedViewModel()
    private val radioButtons = mutableListOf<MaterialRadioButton>()
    private val birds = mutableListOf<ImageView>()
    private lateinit var sizes: List<String>
    private var _binding: FragmentClassicIdSizeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentClassicIdSizeBinding
        get() = _binding!!

    override fun onCreateView (inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        _binding = FragmentClassicIdSizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated (view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            titleInclude.title.text = getString(R.string.what_size)
            btnNext.next.setOnClickListener(this@SizeFragment::navigateToColorPicker)
        }

        setupSizeOptions()

        classicIdViewModel.classicIdParams.observe(viewLifecycleOwner, this::onClassicIdParams)
    }

    private fun setupSizeOptions () {
        Timber.v("setupSizeOptions()")

        // Label strings share the radio buttons' indices, so position n shows sizes[n].
        sizes = resources.getStringArray(R.array.birdSize).toList()

        setupRadioButtons()
        setupBirds()
        // Starts with nothing selected, the label hidden and Next disabled; this call is also
        // where the check listeners are first attached.
        setSelectedSize(null)
    }

    private fun setupBirds () {
        birds.clear()
        with(binding) {
            val views: Array<ImageView> = arrayOf(
                bird1,
                bird2,
                bird3,
                bird4
            )
            birds.addAll(setOf(*views))
            // Tapping a bird picture checks the radio button for its size
            birds.forEach { bird ->
                bird.setOnClickListener { clicked ->
                    when (clicked.id) {
                        // Checking a button fires its listener, so a tap on bird1 ends in
                        // setSize(0) and a tap on bird4 ends in setSize(6).
                        bird1.id    -> radioButton1.isChecked = true
                        bird2.id    -> radioButton3.isChecked = true
                        bird3.id    -> radioButton5.isChecked = true
                        bird4.id    -> radioButton7.isChecked = true
                    }
                }
            }
        }
    }

    private fun setupRadioButtons () {
        radioButtons.clear()
        val views: Set<MaterialRadioButton> = with(binding) {
            setOf(
                radioButton1,
                radioButton2,
                radioButton3,
                radioButton4,
                radioButton5,
                radioButton6,
                radioButton7,
            )
        }
        radioButtons.addAll(views)
    }

    private fun setSelectedSize (classicIdParams: BirdIdParams.Classic?) {
        Timber.v("setSelectedSize(): $classicIdParams")

        val size = classicIdParams?.size

        // -1 when there are no params; any position outside 0..6 leaves every button unchecked.
        val pos = size?.position ?: -1

        // Listeners come off first so the programmatic checks below do not call setSize and loop
        // back through the observer.
        disableListeners(radioButtons)
        // For pos 2, radioButton3 keeps its state while the other six are cleared, so the selected
        // button is not unchecked and then rechecked.
        uncheckAll(
            list     = radioButtons,
            skipId   = if (pos in radioButtons.indices) radioButtons[pos].id else null
        )
        with(binding) {
            if (pos in radioButtons.indices) radioButtons[pos].isChecked = true
            setListeners(radioButtons)

            // getOrNull(-1) gives null, which clears the label.
            selectedSize.text = sizes.getOrNull(pos)
            // Visibility and Next follow hasSizeSet, not pos, so a size of BirdSize.Undefined
            // keeps both off.
            selectedSize.isVisible = hasSizeSet(classicIdParams)
            btnNext.next.isEnabled = selectedSize.isVisible
        }
    }

    // Unchecks every button except the one with skipId, which keeps its current state
    @Suppress("UNUSED_EXPRESSION")
    private fun uncheckAll (list: List<MaterialRadioButton>, skipId: Int? = null) =
        list.forEach { button ->
            button.isChecked = if (skipId != null && button.id == skipId) button.isChecked else false
        }

    private fun disableListeners (list: List<MaterialRadioButton>) =
        list.forEach { it.setOnCheckedChangeListener(null) }

    @Suppress("UnnecessaryVariable")
    private fun setListeners (list: List<MaterialRadioButton>) {
        list.forEach { it.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Position is found by view id in the same list the label indices follow; it
                // reaches setSize as an index from 0 to 6.
                val pos = radioButtons.indexOfFirst { it.id == button.id }
                classicIdViewModel.setSize(pos)
            }
        } }
    }

    private fun hasSizeSet (classicIdParams: BirdIdParams.Classic?) =
        classicIdParams != null && classicIdParams.size != BirdSize.Undefined

    private fun onClassicIdParams (classicIdParams: BirdIdParams.Classic?) {
        Timber.v("onClassicIdData(): $classicIdParams")
        setSelectedSize(classicIdParams = classicIdParams)
    }

    @Suppress("UNUSED_PARAMETER", "RedundantSuppression")
    private fun navigateToColorPicker (view: View) {
        val action = SizeFragmentDirections.actionOpenColorPicker()
        this navigate action
    }

    override fun onDestroyView () {
        // Lists are emptied so no views outlive the destroyed view hierarchy.
        radioButtons.clear()
        birds.clear()
        _binding = null
        super.onDestroyView()
    }
}
