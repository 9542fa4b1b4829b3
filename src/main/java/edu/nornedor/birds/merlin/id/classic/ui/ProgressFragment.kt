/*
 * Waits for the shared classic-ID status to settle and then reacts once. onViewCreated observes
 * ClassicIdViewModel.idStatus for as long as the view lives. In-progress updates are only logged.
 * A completed status is wrapped into BirdIdResults, handed to the results view model, and the
 * results screen opens. A failed status pops this screen. Both view models come from Koin's
 * sharedViewModel, so the fragments of the same activity see the same instances and state.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdProgressBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Shown while the step-by-step answers are scored. On completion the results go to the shared
 * results view model and the results screen opens; on failure the user goes back to the last step.
 */
class ProgressFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView because the fragment can outlive its view;
     * reading binding outside that window throws.
     */
    private var _binding: FragmentClassicIdProgressBinding? = null
    private val binding: FragmentClassicIdProgressBinding
        get() = _binding!!

    private val classicIdViewModel: ClassicIdViewModel by sharedViewModel()
    private val resultsViewModel: BirdIdResultsViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentClassicIdProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        classicIdViewModel.idStatus.observe(viewLifecycleOwner) { onIdStatus(it) }
    }

    private fun onIdStatus(idStatus: ClassicIdViewModel.ClassicIdStatus) = when (idStatus) {
        is ClassicIdViewModel.ClassicIdStatus.InProgress -> {
            Timber.v("onIdStatus(): in progress")
        }

        is ClassicIdViewModel.ClassicIdStatus.Complete -> {
            Timber.v("onIdStatus(): completed with ${idStatus.birds.size} birds")
            // Stops listening before navigating, so a later or replayed status cannot hand over
            // results or navigate a second time.
            classicIdViewModel.idStatus.removeObservers(viewLifecycleOwner)
            resultsViewModel.setClassicIdResults(BirdIdResults(idStatus.birds, idStatus.params))
            navigate(ProgressFragmentDirections.actionOpenResults())
        }

        is ClassicIdViewModel.ClassicIdStatus.Failed -> {
            Timber.w(idStatus.error, "onIdStatus(): failed")
            // For the same reason as on completion: a later status must not pop the back stack
            // again.
            classicIdViewModel.idStatus.removeObservers(viewLifecycleOwner)
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
