/*
 * Shows one pack, taken from the navigation arguments, and drives its install, update, cancel and
 * uninstall controls. In onViewCreated a PackInstallHelper is created and attached to the view
 * lifecycle. It reports state changes through onStateChanged, and bindState maps each PackState to
 * one render method. Each render method sets the main button, the second list button, the
 * uninstall section, the size labels and the progress bar. Button clicks go back to the helper to
 * download, delete or cancel. The downloadId that onDownloadStarted records is what the cancel
 * button targets.
 */
package edu.nornedor.birds.merlin.packs.ui.detail

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.adapter.PartnerLogoAdapter
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPackDetailsBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackStateDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import com.labs.merlinbirdid.packs.Partner
import com.labs.merlinbirdid.util.Utilities
import com.labs.merlinbirdid.util.getColorCompat
import com.labs.merlinbirdid.util.hasNotificationsPermission
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.data.PackState
import edu.nornedor.birds.merlin.packs.ui.PackInstallHelper
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import kotlin.math.min
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class PackDetailFragment : Fragment(), PackInstallHelper.PackInstallUserInterface {

    private val taxonomyUpdateViewModel by sharedViewModel<TaxonomyUpdateViewModel>()

    private var _binding: FragmentPackDetailsBinding? = null
    /**
     * Throws if read outside the window between onCreateView, which sets _binding, and
     * onDestroyView, which clears it.
     */
    private val binding get() = _binding!!

    /**
     * Created anew for each view in onViewCreated. It is null before that, so the click handlers
     * use safe calls and do nothing until it exists.
     */
    private var packInstallHelper: PackInstallHelper? = null

    private val packInstallViewModel by sharedViewModel<PackInstallViewModel>()

    /**
     * Set only by onDownloadStarted. While it is null, the cancel button does nothing.
     */
    private var downloadId: Int? = null

    /**
     * Holds the action to run once the notification permission request finishes. It is replaced
     * each time checkNotificationPermission has to ask.
     */
    private var onNotificationPermissionResult: () -> Unit = {}

    /**
     * Registered at construction, because the Activity Result API requires registration before the
     * fragment starts. The callback ignores isGranted and runs the pending action whether
     * permission was granted or denied, so the flow continues either way.
     */
    private val requestNotificationsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            Timber.v("requestNotificationsPermissionLauncher -> $isGranted")
            onNotificationPermissionResult.invoke()
        }

    private val packStateViewModel by sharedViewModel<PackStateViewModel>()

    private val args: PackDetailFragmentArgs by navArgs()

    /**
     * Read lazily, so the navigation arguments are only accessed on first use, after the fragment
     * is attached.
     */
    private val pack by lazy {
        args.pack
    }

    private val isOnBoarding by lazy {
        args.isOnBoarding
    }

    override fun onStateChanged(stateDto: PackStateDto) {
        Timber.v("onStateChanged(): $stateDto")
        bindState(stateDto.state)
    }

    private fun bindState(state: PackState) {
        Timber.v("bindState(): $state")

        // Unknown leaves whatever the view currently shows.
        when (state) {
            is PackState.Installed -> renderUiInstalled()
            PackState.Available -> renderUiAvailable()
            is PackState.Downloading -> renderUiDownloading(state)
            PackState.Installing -> renderUiInstalling()
            PackState.InstalledNotAvailable -> renderUiInstalledNotAvailable()
            PackState.Unknown -> Unit
            is PackState.UpdateAvailable -> renderUiUpdateAvailable()
        }
    }

    override fun onDownloadStarted(pack: PackDto, downloadId: Int) {
        this.downloadId = downloadId

        // During onboarding the fragment leaves for the installing screen as soon as the helper
        // reports that a download has started.
        if (isOnBoarding) {
            navigateToOnBoarding()
        }
    }

    private fun renderUiDownloading(state: PackState.Downloading) {
        Timber.v("renderUiDownloading()")
        renderSizeSection()
        hideUninstallSection()

        binding.mainButton.apply {
            text = getString(R.string.bird_packages_button_downloading)
            visibility = View.VISIBLE
            isEnabled = false
            getColorCompat(edu.nornedor.birds.lichen.R.color.base_color_surface_container_info)?.let {
                setBackgroundColor(it)
            }
        }
        // Turns the second list button into an enabled Cancel that targets downloadId.
        configureButtonViewBirdList2(isDownloading = true)

        binding.progress.apply {
            this.isIndeterminate = false
            // Determinate progress, so the bar shows the percentage carried by the Downloading
            // state.
            this.progress = state.progress
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    /**
     * Has three modes. Downloading gives an enabled Cancel that cancels downloadId. Installing
     * gives a disabled Cancel with no listener. Otherwise the button reads View bird list and
     * opens the bird list. If both flags are true, the text is Cancel, the button is disabled, and
     * the cancel listener is set.
     */
    private fun configureButtonViewBirdList2(isDownloading: Boolean = false, isInstalling: Boolean = false) {
        binding.viewBirdList2.apply {
            text = when {
                isDownloading || isInstalling -> getString(R.string.cancel)
                else -> getString(R.string.view_bird_list)
            }
            isEnabled = !isInstalling

            when {
                isDownloading -> setOnClickListener { downloadId?.let { packInstallHelper?.cancelDownload(it) } }
                isInstalling -> setOnClickListener(null)
                else -> setOnClickListener { navigateToPackBirds() }
            }
        }
    }

    private fun showUninstallSection() {
        binding.delete.visibility = View.VISIBLE
    }

    private fun hideUninstallSection() {
        binding.delete.visibility = View.GONE
    }

    /**
     * The install section and viewBirdList1 are mutually exclusive, so showing one hides the
     * other.
     */
    private fun showMainButton() {
        binding.run {
            installSection.visibility = View.VISIBLE
            viewBirdList1.visibility = View.GONE
        }
    }

    private fun hideMainButton() {
        binding.run {
            installSection.visibility = View.GONE
            viewBirdList1.visibility = View.VISIBLE
        }
    }

    private fun renderUiInstalling() {
        Timber.v("renderUiInstalling()")
        renderSizeSection()
        hideUninstallSection()

        binding.mainButton.apply {
            text = getString(R.string.installing)
            visibility = View.VISIBLE
            setOnClickListener(null)
            isEnabled = false
            getColorCompat(edu.nornedor.birds.lichen.R.color.base_color_surface_container_info)?.let {
                setBackgroundColor(it)
            }
        }

        configureButtonViewBirdList2(isInstalling = true)

        binding.progress.apply {
            // Indeterminate, because the Installing state carries no progress value.
            this.isIndeterminate = true
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    private fun renderUiInstalled() {
        Timber.v("renderUiInstalled()")
        renderSizeSection(isInstalled = true)
        showUninstallSection()
        // An installed pack has no install button; viewBirdList1 takes its place.
        hideMainButton()
        configureButtonViewBirdList2()
        binding.progress.visibility = View.GONE
    }

    private fun renderUiAvailable() {
        Timber.v("renderUiAvailable()")
        hideUninstallSection()
        showMainButton()

        configureMainButton()
        renderSizeSection()
        configureButtonViewBirdList2()
        binding.progress.visibility = View.GONE
    }

    private fun renderUiInstalledNotAvailable() {
        // Rendered the same way as an installed pack.
        renderUiInstalled()
        renderSizeSection(isInstalled = true)
    }

    /**
     * Shows both the Update button and the uninstall section, with the size labels in their
     * installed form.
     */
    private fun renderUiUpdateAvailable() {
        Timber.v("renderUiUpdateAvailable()")
        showMainButton()
        configureMainButton(isUpdate = true)
        configureButtonViewBirdList2()
        showUninstallSection()
        renderSizeSection(isInstalled = true)
        binding.progress.visibility = View.GONE
    }

    /**
     * Exactly one of the two size labels is visible. For example, isInstalled = true shows
     * sizeInstalled and hides size.
     */
    private fun renderSizeSection(isInstalled: Boolean = false) {
        binding.size.visibility = if (isInstalled) View.GONE else View.VISIBLE
        binding.sizeInstalled.visibility = if (isInstalled) View.VISIBLE else View.GONE
    }

    private fun configureMainButton(isUpdate: Boolean = false) {
        binding.mainButton.apply {
            text = getString(if (isUpdate) R.string.update else R.string.install)
            visibility = View.VISIBLE
            isEnabled = true
            setOnClickListener { onInstallClick() }
            // The background comes from the theme's colorPrimary attribute, resolved through the
            // context.
            context?.run {
                setBackgroundColor(getColorFromAttr(com.daasuu.bl.R.attr.colorPrimary))
            }
        }
    }

    /**
     * If the permission is already held, action runs at once. Otherwise it is stored and run from
     * the launcher callback after the POST_NOTIFICATIONS request.
     */
    override fun checkNotificationPermission(action: () -> Unit) {
        when {
            requireContext().hasNotificationsPermission() -> action()
            else -> {
                onNotificationPermissionResult = action
                requestNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Changes only the main button; the next state change re-renders the rest.
     */
    override fun onUninstalling() {
        binding.mainButton.apply {
            text = getString(R.string.bird_packages_button_uninstalling)
            visibility = View.VISIBLE
            isEnabled = false
            getColorCompat(edu.nornedor.birds.lichen.R.color.base_color_surface_container_info)?.let {
                setBackgroundColor(it)
            }
        }
    }

    private fun onInstallClick() {
        requestDownload()
    }

    private fun requestDownload() {
        packInstallHelper?.onDownloadRequest()
    }

    private fun onUninstallClick() {
        packInstallHelper?.onDeleteRequest()
    }

    private fun navigateToPackBirds() {
        navigate(PackDetailFragmentDirections.openPackBirds(pack))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPackDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configToolbar()
        bindPack()

        // The helper gets this fragment as its UI and observes viewLifecycleOwner, so it is tied
        // to the current view rather than to the fragment.
        packInstallHelper = PackInstallHelper(
            pack,
            this,
            packInstallViewModel,
            taxonomyUpdateViewModel,
            packStateViewModel
        ).also { viewLifecycleOwner.lifecycle.addObserver(it) }
    }

    private fun bindPack() {
        binding.pack = pack
        // numBirds picks the plural form and also fills the count; for example, 1 selects the
        // singular string.
        binding.birdCount.text = resources.getQuantityString(
            R.plurals.explore_birds_number_of_birds,
            pack.numBirds,
            pack.numBirds
        )

        // No load is started for a null or blank URL, so the image keeps whatever the layout gives
        // it.
        if (!pack.imageUrl.isNullOrBlank()) {
            Glide.with(requireContext())
                .load(pack.imageUrl)
                .into(binding.image)
        }

        binding.run {
            viewBirdList1.setOnClickListener { navigateToPackBirds() }
            delete.setOnClickListener { onUninstallClick() }
        }

        // Sets the initial View bird list mode before the helper reports any state.
        configureButtonViewBirdList2()
        bindPartners()
    }

    private fun bindPartners() {
        // When partners is null the method returns early, and both partner views keep their layout
        // visibility.
        val partners = pack.partners ?: return
        Timber.v("bindPartners(): $partners")
        if (partners.isNotEmpty()) {
            binding.partnerLogos.run {
                // The grid has one column per partner, up to three. For example, 2 partners give 2
                // columns, and 5 partners give 3 columns over two rows.
                layoutManager = GridLayoutManager(requireContext(), min(partners.size, 3))
                adapter = PartnerLogoAdapter(requireContext(), partners.toTypedArray()) {
                    navigateToPartnerDetails(it)
                }
            }
        }
        // An empty list hides both the heading and the logos.
        binding.partnership.visibility = if (partners.isEmpty()) View.GONE else View.VISIBLE
        binding.partnerLogos.visibility = if (partners.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun navigateToPartnerDetails(partner: Partner) {
        val homePageUrl = partner.homePageUrl
        // Tapping a partner without a homepage URL does nothing.
        if (!homePageUrl.isNullOrBlank()) {
            Utilities.openURL(homePageUrl, requireContext())
        }
    }

    private fun configToolbar() {
        binding.back.setOnClickListener { onBackRequest() }
    }

    private fun onBackRequest() {
        // Passes the back press to the host activity; nothing happens if the fragment is detached.
        activity?.onBackPressed()
    }

    private fun navigateToOnBoarding() {
        navigate(PackDetailFragmentDirections.installingPack(pack))
    }

    override fun onDestroyView() {
        // Clears the binding so the destroyed view is not held; any later access through binding
        // throws.
        _binding = null
        super.onDestroyView()
    }

    private companion object {
        val ONBOARDING_DESTINATIONS = arrayOf(R.id.suggestedPacks, R.id.packs)
    }
}
