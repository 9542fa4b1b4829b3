/*
 * Shows a bottom sheet with a species' common name, its thumbnail and a list of nearby places
 * taken from the shared view model's places LiveData. A shimmer stays visible until the first
 * response arrives. renderPlaces then either attaches a list adapter or shows a no-places message.
 * The direction callback given to the constructor goes unchanged to the adapter's rows. View
 * access goes through a binding that exists only between onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.accounts.ui.nearby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.NearbyPlacesModalBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.Thumbnail
import edu.nornedor.birds.merlin.accounts.data.NearbyPlacesResponse
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountViewModel
import timber.log.Timber

class NearbyPlacesModal(
    private val commonName: String,
    private val thumbnail: Thumbnail?,
    private val viewModel: SpeciesAccountViewModel,
    private val onDirectionClick: (MerlinLocation) -> Unit,
) : BottomSheetDialogFragment() {

    private var _binding: NearbyPlacesModalBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * An empty list shows the no-places message instead of an adapter with zero rows.
     */
    private fun renderPlaces(places: List<NearbyPlace>) {
        if (places.isNotEmpty()) {
            setPlacesAdapter(places, onDirectionClick)
        } else {
            showNoPlaces()
        }
    }

    private fun setPlacesAdapter(places: List<NearbyPlace>, onDirectionClick: (MerlinLocation) -> Unit) {
        Timber.v("setPlacesAdapter() $places")
        // Hides the loading shimmer so the list replaces it.
        binding.shimmer.root.visibility = View.GONE

        // Runs whenever the RecyclerView recycles a row and calls clearMap on that row. The cast
        // assumes every holder in this list is a NearbyPlacesAdapter.ViewHolder.
        val listener = RecyclerView.RecyclerListener {
            val holder = it as NearbyPlacesAdapter.ViewHolder
            holder.clearMap()
        }

        val adapter = NearbyPlacesAdapter(places, onDirectionClick)
        binding.places.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Draws vertical dividers between rows but none after the last row.
            addItemDecoration(MaterialDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply { isLastItemDecorated = false })
            this.adapter = adapter
            addRecyclerListener(listener)
        }
    }

    private fun showNoPlaces() {
        Timber.v("showNoPlaces()")
        binding.shimmer.root.visibility = View.GONE

        binding.noPlacesFound.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NearbyPlacesModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v("onViewCreated()")
        binding.commonNameTitle.text = commonName
        bindBirdThumbnail(thumbnail)

        // Observing with viewLifecycleOwner stops callbacks at onDestroyView, after which binding
        // would throw.
        viewModel.places.observe(viewLifecycleOwner, { response: NearbyPlacesResponse ->
            renderPlaces(response.places)
        })
    }

    private fun bindBirdThumbnail(thumbnail: Thumbnail?) {
        // loadResult is null only when thumbnail is null, and in that case the fallback below
        // runs.
        val loadResult = thumbnail?.let {
            Glide.with(binding.thumbnail)
                .load(it.file)
                .into(binding.thumbnail)
        }

        // Fall back to the placeholder image when there is no thumbnail
        loadResult ?: Glide.with(binding.thumbnail)
            .load(R.drawable.logo_missing_content)
            .into(binding.thumbnail)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not hold it after the view is destroyed.
        _binding = null
    }
}
