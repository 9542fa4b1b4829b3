/*
 * Shows a progress screen while a shared photo-identification view model works. When that work
 * completes, the fragment passes the result to the shared results view model and opens the results
 * screen. The photo view model is registered as a lifecycle observer from onCreate to onDestroy.
 * Observing its status starts only after a delayed main-thread post, and that post is cancelled
 * when the view is destroyed. A failure is only logged and stops the observing.
 */
package edu.nornedor.birds.merlin.id.photo.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.FragmentClassicIdProgressBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.id.data.BirdIdResults
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class ProgressFragment : Fragment() {

    private var _binding: FragmentClassicIdProgressBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding: FragmentClassicIdProgressBinding
        get() = _binding!!

    private val resultsViewModel: BirdIdResultsViewModel by sharedViewModel()
    private val photoIdViewModel: PhotoIdViewModel by sharedViewModel()
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the view model gets this fragment's lifecycle
        // events for its whole life.
        lifecycle.addObserver(photoIdViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentClassicIdProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Start observing the id status 500ms after the view has been created.
        handler.postDelayed ({
            // Bound to viewLifecycleOwner so delivery stops with the view, and onDestroyView
            // cancels this post if the view goes away first.
            photoIdViewModel.idStatus.observe(viewLifecycleOwner) { this.onIdStatus(it) }
        }, 500)
    }

    fun onIdStatus(idStatus: PhotoIdViewModel.PhotoIdStatus) = when (idStatus) {
        is PhotoIdViewModel.PhotoIdStatus.InProgress -> {
            Timber.v("onIdentificationStatus(): in progress")
        }

        is PhotoIdViewModel.PhotoIdStatus.Complete -> {
            Timber.v("onIdentificationStatus(): completed $idStatus")
            // Removing observers before acting keeps a repeated Complete value from storing
            // results and navigating twice.
            photoIdViewModel.idStatus.removeObservers(viewLifecycleOwner)
            handleResults(idStatus)
            navigateToResults()
        }

        is PhotoIdViewModel.PhotoIdStatus.Failed -> {
            Timber.v("onIdentificationStatus(): there was an error: ${idStatus}")
            photoIdViewModel.idStatus.removeObservers(viewLifecycleOwner)
        }
    }

    private fun handleResults(status: PhotoIdViewModel.PhotoIdStatus.Complete) {
        val results = BirdIdResults(
            birds = status.birds,
            params = status.params
        )
        resultsViewModel.setPhotoIdResults(results)
    }

    private fun navigateToResults() {
        val directions = ProgressFragmentDirections.actionOpenResults()
        navigate(directions)
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, including the delayed observe.
        handler.removeCallbacksAndMessages(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(photoIdViewModel)
    }
}
