/*
 * Lets the user pick bird colors from a grid and then moves on to the behavior picker. Taps in
 * ColorGridAdapter toggle a local set, and that set is pushed to the shared ClassicIdViewModel.
 * The grid highlight and the Next button's enabled state are refreshed only when observed
 * classicIdParams arrive, so the screen redraws from the view model's state rather than from the
 * tap. The binding and the adapter exist only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdColorBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.classic.data.BirdColor
import edu.nornedor.birds.merlin.id.data.BirdIdParams
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Fragment for selecting colors for Merlin bird ID.
 *
 * This fragment displays color options that the user can select. It supports multi-select
 * for more than one color choice.
 */
class ColorFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens using the same
     * view model see these selections.
     */
    private val classicIdViewModel: ClassicIdViewModel by sharedViewModel()
    private var _binding: FragmentClassicIdColorBinding? = null
    /**
     * Throws if read outside the view's lifetime, because onDestroyView sets _binding to null.
     */
    private val binding get() = _binding!!
    /**
     * Working copy of the chosen colors; it is replaced wholesale each time non-null params are
     * observed.
     */
    private val selectedColors = mutableSetOf<BirdColor>()
    private var colorAdapter: ColorGridAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentClassicIdColorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleInclude.title.text = getString(R.string.what_were_the_colors)
        binding.btnNext.next.setOnClickListener(::navigateToBehaviorPicker)

        setupColorOptions()

        classicIdViewModel.classicIdParams.observe(viewLifecycleOwner, ::onClassicIdParams)
    }

    private fun setupColorOptions() {
        // Each new view starts with an empty set until the observer refills it from the view
        // model.
        selectedColors.clear()

        // Set up color adapter
        colorAdapter = ColorGridAdapter(requireContext(), 3) { color ->
            onColorClick(color)
        }
        // The adapter gets 3 as its selection limit and the grid also uses 3 columns.
        binding.colors.run {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = colorAdapter
        }
    }

    private fun onColorClick(color: BirdColor) {
        if (selectedColors.contains(color)) {
            selectedColors.remove(color)
        } else {
            selectedColors.add(color)
        }

        // The adapter is not updated here; its highlight changes only after params come back
        // through onClassicIdParams.
        classicIdViewModel.setColors(selectedColors)
    }

    private fun onClassicIdParams(classicIdParams: BirdIdParams.Classic?) {
        Timber.v("onClassicIdData(): $classicIdParams")

        // Null params leave the current selection and the button state as they are.
        if (classicIdParams != null) {
            setSelectedColors(classicIdParams)
        }
    }

    private fun setSelectedColors(classicIdParams: BirdIdParams.Classic) {
        selectedColors.clear()
        selectedColors.addAll(classicIdParams.colors)
        colorAdapter?.setSelected(selectedColors)
        // Next is enabled only when at least one color is chosen, so an empty set disables it.
        binding.btnNext.next.isEnabled = selectedColors.isNotEmpty()
    }

    private fun navigateToBehaviorPicker(view: View) {
        val action = ColorFragmentDirections.actionOpenBehaviorPicker()
        navigate(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the adapter with the binding keeps neither alive after the view is gone.
        colorAdapter = null
        _binding = null
    }
}
