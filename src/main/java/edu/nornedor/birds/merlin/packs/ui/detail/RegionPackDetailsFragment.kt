/*
 * Shows one region pack's details and lets the user download or remove it, with or without
 * extended sounds. onViewCreated asks the view model to load the pack id taken from the navigation
 * arguments, wires the click listeners, then observes uiState. Each Success sends a model through
 * onUiReady, which binds the pack data, warnings, partner logos, sizes and download progress. The
 * extended-switch choice and the last sizes received are kept in fields, so flipping the switch
 * can recompute the shown download size without a new model. The binding is only valid between
 * onCreateView and onDestroyView.
 */
package edu.nornedor.birds.merlin.packs.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentRegionPackDetailsBinding
import com.labs.merlinbirdid.core.util.extensions.isConnected
import com.labs.merlinbirdid.util.fadeTo
import com.labs.merlinbirdid.util.Utilities
import edu.nornedor.birds.merlin.packs.data.PackDetailState
import edu.nornedor.birds.merlin.packs.data.PackDetailUiModel
import edu.nornedor.birds.merlin.packs.data.PackDetailUiState
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner
import edu.nornedor.birds.merlin.packs.ui.OfflineDialogFragment
import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning
import edu.nornedor.birds.merlin.util.extensions.applyEdgeToEdge
import edu.nornedor.birds.merlin.util.extensions.formatBytesToString
import kotlin.math.min
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Implements the offline dialog's listener so that the dialog's Try again action can call back
 * into this fragment.
 */
class RegionPackDetailsFragment : Fragment(), OfflineDialogFragment.OfflineDialogListener {
    private val detailsViewModel by viewModel<RegionPackDetailsViewModel>()

    private val args by navArgs<RegionPackDetailsFragmentArgs>()
    /**
     * Lazy, so the navigation arguments are read once, on first use, after the fragment has its
     * arguments.
     */
    private val packId by lazy { args.packId }

    private var _binding: FragmentRegionPackDetailsBinding? = null
    /**
     * This non-null accessor throws if it is used before onCreateView or after onDestroyView has
     * cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Whether extended sounds are included; it is read both when starting a download and when
     * computing the size to add.
     */
    private var extendedSwitchState = false
    /**
     * Starts as all zeros until the first Success arrives, so bindPackSizes can run from the
     * switch listener without a fresh model.
     */
    private var toggledPackSizes = ToggledPackSizes()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegionPackDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Allow edge-to-edge view content
        applyEdgeToEdge(binding.rootLayout)

        // Runs each time the view is created, so a recreated view asks for the pack again.
        detailsViewModel.loadPack(packId)

        setupToolbar()
        setupButtons()
        observeData()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupButtons() {
        // Set link to explore birds
        binding.birdCount.setOnClickListener {
            onBirdCountClick()
        }

        // Initiate downloads through viewModel
        binding.addButton.setOnClickListener {
            onAddRegionClick()
        }
        binding.addExtendedButton.setOnClickListener {
            detailsViewModel.downloadExtendedSounds(packId)
        }

        // Initiate removal through viewModel
        binding.removeButton.setOnClickListener {
            detailsViewModel.removeRegion(packId)
        }
        binding.removeExtendedButton.setOnClickListener {
            detailsViewModel.removeExtendedSounds(packId)
        }

        // Info button
        binding.infoButton.setOnClickListener { showInfo() }

        // Enable download for extended sounds
        binding.extendedSwitch.isChecked = extendedSwitchState
        // The listener is attached after isChecked is set, so restoring the field does not fire
        // it. Setting isChecked in onUiReady does fire it, which updates extendedSwitchState.
        binding.extendedSwitch.setOnCheckedChangeListener { _, isChecked ->
            onExtendedSwitch(isChecked)
        }

        // Set the deleting button progress indicator
        bindDeletingButtonIndicator()
    }

    private fun onAddRegionClick() {
        // Connectivity is checked before every download attempt. When offline, the dialog is shown
        // instead, and its retry repeats this same check.
        if (requireContext().isConnected()) {
            detailsViewModel.downloadRegion(packId, extendedSwitchState)
        } else {
            OfflineDialogFragment().show(childFragmentManager, OFFLINE_DIALOG_TAG)
        }
    }

    /**
     * Retries through the same path, so a device that is still offline sees the dialog again.
     */
    override fun onOfflineDialogTryAgainClick(dialog: DialogFragment) {
        onAddRegionClick()
    }

    private fun onExtendedSwitch(isChecked: Boolean) {
        extendedSwitchState = isChecked
        bindPackSizes()
    }

    private fun showInfo() {
        val info = binding.bubbleInfo
        info.fadeTo(visible = true, duration = 600)
        info.setOnClickListener {
            // Hiding is immediate, not faded, and the click listener is set again on every
            // showInfo call.
            it.visibility = View.GONE
        }
    }

    private fun onBirdCountClick() {
        Timber.d("Go to explore birds")
    }

    private fun observeData() {
        detailsViewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PackDetailUiState.Error -> {
                    Timber.e(state.error)
                    // An error leaves the screen and shows no message here.
                    findNavController().popBackStack()
                }
                is PackDetailUiState.Loading -> {
                    binding.loadingOverlay.visibility = View.VISIBLE
                }
                is PackDetailUiState.Success -> {
                    onUiReady(state.resultData)
                }
            }
        }
    }

    private fun onUiReady(data: PackDetailUiModel) {
        // Downloading states are not logged, so each progress change does not write a verbose
        // line.
        if (data.state !is PackDetailState.Downloading) {
            Timber.v("onUiReady() $data")
        }
        binding.loadingOverlay.visibility = View.GONE

        // Bind pack data & state
        binding.pack = data.pack
        binding.state = data.state

        // The warning is rebuilt from each model, so it disappears once errorBirds returns to
        // zero.
        handleDownloadErrors(data)

        // Load the pack image if any
        if (!data.pack.imgUrl.isNullOrBlank()) {
            Glide.with(requireContext())
                .load(data.pack.imgUrl)
                .into(binding.image)
        }

        // Reflect whether the running download includes extended sounds
        if (data.state is PackDetailState.Downloading){
            // This fires the switch listener, which first rebinds sizes from the old cache. The
            // cache and bind calls below then run again with this model's values.
            binding.extendedSwitch.isChecked = data.state.isExtended
        }

        // A new layout manager and adapter are created on every Success. An empty list leaves
        // whatever was set before.
        bindPartners(data.pack.partners)

        // Bind pack file size data
        cacheToggledPackSizes(data)
        bindPackSizes()
        bindDownloadProgress(data)
    }

    private fun handleDownloadErrors(data: PackDetailUiModel) {
        // Update binding with download warning message
        binding.warning = buildWarning(data.errorBirds)
    }

    /**
     * Connectivity is read when the warning is built, so isInternetWarning reflects the state at
     * the last model, not live changes.
     */
    private fun buildWarning(errorBirds: Int): RegionPackWarning {
        return if (errorBirds > 0) {
            RegionPackWarning(
                showWarning = true,
                isInternetWarning = !requireContext().isConnected(),
                numWarningBirds = errorBirds
            )
        } else {
            RegionPackWarning.noWarning
        }
    }

    private fun bindPartners(partners: List<RegionPackPartner>) {
        if (partners.isNotEmpty()) {
            // Columns are the partner count capped at three: 2 partners give 2 columns, and 5 give
            // 3 columns over two rows.
            binding.partnerLogos.layoutManager = GridLayoutManager(requireContext(), min(partners.size, 3))
            binding.partnerLogos.adapter = PartnerAdapter(partners) { partner ->
                navigateToPartnerDetails(partner)
            }
        }
    }

    private fun navigateToPartnerDetails(partner: RegionPackPartner) {
        // A blank URL makes the partner click do nothing.
        if (partner.homePageURL.isNotBlank()) {
            Utilities.openURL(partner.homePageURL, requireContext())
        }
    }

    private fun cacheToggledPackSizes(data: PackDetailUiModel) {
        toggledPackSizes = ToggledPackSizes(
            liteBytesToAdd = data.liteBytesToAdd,
            extendedBytesToAdd = data.extendedBytesToAdd,
            totalBytesToRemove = data.totalBytesToRemove,
            extendedBytesToRemove = data.extendedBytesToRemove,
            birdsToAdd = data.birdsToAdd,
            birdsToRemove = data.birdsToRemove
        )
    }

    private fun bindPackSizes() {
        val baseSize = toggledPackSizes.liteBytesToAdd
        val extendedSize = toggledPackSizes.extendedBytesToAdd
        // With lite at 40 MB and extended at 60 MB, the switch on shows 100 MB and off shows 40
        // MB. sizeToExtend always shows the 60 MB.
        val sizeToAdd = if (extendedSwitchState) baseSize + extendedSize else baseSize
        binding.sizeToAdd = sizeToAdd.formatBytesToString(requireContext())
        binding.sizeToExtend = extendedSize.formatBytesToString(requireContext())
        // The count is passed twice: once to pick the plural form and once as the format argument.
        binding.birdsToAdd = resources.getQuantityString(
            R.plurals.bird_count, toggledPackSizes.birdsToAdd, toggledPackSizes.birdsToAdd
        )
        binding.totalSizeToRemove = toggledPackSizes.totalBytesToRemove
            .formatBytesToString(requireContext())
        binding.extendedSizeToRemove = toggledPackSizes.extendedBytesToRemove
            .formatBytesToString(requireContext())
        binding.birdsToRemove = resources.getQuantityString(
            R.plurals.bird_count, toggledPackSizes.birdsToRemove, toggledPackSizes.birdsToRemove
        )
    }

    private fun bindDownloadProgress(data: PackDetailUiModel) {
        val indicator = binding.progress
        // Check if download progress can be updated
        if (data.state is PackDetailState.Downloading) {
            indicator.max = data.state.max
            indicator.progress = data.state.progress
        } else {
            // Outside a download the bar shows 0 of 1, an empty bar with a non-zero maximum.
            indicator.progress = 0
            indicator.max = 1
        }
    }

    /**
     * Built once from setupButtons and set as the deleting button's icon using the app's indicator
     * style.
     */
    private fun bindDeletingButtonIndicator() {
        // Build the indeterminate progress indicator in code
        val indicatorSpec = CircularProgressIndicatorSpec(
            requireContext(), null, 0, R.style.Widget_Merlin_CircularProgressIndicator
        )
        val indicator = IndeterminateDrawable.createCircularDrawable(requireContext(), indicatorSpec)
        binding.deletingButton.icon = indicator
    }

    override fun onDestroyView() {
        // The binding is cleared before super so that the views are not held after the view is
        // destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Holds only the values bindPackSizes needs. The zero defaults give "0" sizes and the zero
     * plural form before data arrives.
     */
    private data class ToggledPackSizes(
        val liteBytesToAdd: Long = 0,
        val extendedBytesToAdd: Long = 0,
        val totalBytesToRemove: Long = 0,
        val extendedBytesToRemove: Long = 0,
        val birdsToAdd: Int = 0,
        val birdsToRemove: Int = 0,
    )

    companion object {
        /**
         * The tag under which the offline dialog is shown in the child fragment manager.
         */
        private const val OFFLINE_DIALOG_TAG = "offline.dialog"
    }
}
