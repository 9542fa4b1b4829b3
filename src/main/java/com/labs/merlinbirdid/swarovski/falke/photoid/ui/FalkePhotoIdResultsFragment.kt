/*
 * Shows identification results for a photo library item, passed in through navigation args, and
 * re-identifies the photo when the user changes the crop. The item is handed to the shared results
 * view model, after an access-media-location request on Android Q and later. The view model's
 * photoIdInfo and classificationState LiveData, together with falkeViewModel's falkeState, are
 * merged in uiAdapter into the binding's dto. A full-resolution picture loads into the crop view,
 * where each crop change sends a cropped image to classify. Views live in a nullable binding that
 * is cleared in onDestroyView, along with every Rx subscription held here.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsFragmentBinding
import com.labs.merlinbirdid.core.util.dialog.RxDialog
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.FalkePhotoIdResultsViewPagerAdapter
import com.labs.merlinbirdid.swarovski.falke.photoid.view.PhotoIdCropView
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewAdapter
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import edu.nornedor.birds.lichen.R as LichenR

class FalkePhotoIdResultsFragment : Fragment() {

    companion object {
        fun newInstance() = FalkePhotoIdResultsFragment()

        /**
         * Bundle key for the pager tab. It is written in onSaveInstanceState and read back in
         * onViewCreated.
         */
        private const val KEY_PAGER_POSITION = "position"
    }

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with other fragments there.
     */
    private val photoIdResultsViewModel: FalkePhotoIdResultsViewModel by sharedViewModel()
    private val falkeViewModel: FalkeViewModel by sharedViewModel()
    val args: FalkePhotoIdResultsFragmentArgs by navArgs()

    private val cropListener = object : PhotoIdCropView.OnCropChangeListener {
        override fun onCropChanged() {
            Timber.v("onCropChanged()")
            handleCropChange()
        }
    }

    /**
     * Sets the toggle icon to the other view: on TAB_DETAILS it shows the rows icon, and on
     * TAB_LIST the detail icon. Any other position leaves the icon as it is. This reads the
     * binding, so it must only fire while the view exists.
     */
    private val pageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            menuItemToggleDisplay?.let { item ->
                val drawableId = when (position) {
                    FalkePhotoIdResultsViewPagerAdapter.TAB_DETAILS -> LichenR.drawable.lichen_ic_view_rows
                    FalkePhotoIdResultsViewPagerAdapter.TAB_LIST -> LichenR.drawable.lichen_ic_view_detail
                    else -> null
                }
                drawableId?.let {
                    item.setIcon(it)
                }
            }
            super.onPageSelected(position)
        }
    }

    /**
     * When this fragment is the graph's start destination, back runs the action to the library
     * instead of navigating up from the root.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                isStartDestination() -> openFalkePhotoIdLibrary()
                else -> findNavController().navigateUp()
            }
        }
    }

    private val menuOptionListener = Toolbar.OnMenuItemClickListener {
        if (it.itemId == R.id.toggle_display) {
            toggleDisplay()
        }
        // Returns true for every item id, so clicks on unhandled items are still reported as
        // consumed.
        true
    }

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so a new crop or permission request can dispose only its own
     * earlier subscription.
     */
    private var classifyDisposable: Disposable? = null
    private var permissionDisposable: Disposable? = null

    private var _binding: FalkePhotoIdResultsFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding
        get() = _binding!!
    private lateinit var tabsAdapter: FalkePhotoIdResultsViewPagerAdapter

    private val uiAdapter = FalkePhotoIdResultsUiAdapter()

    /**
     * Looked up from the toolbar menu on each read. It is null if the inflated menu has no
     * toggle_display item.
     */
    private val menuItemToggleDisplay: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.toggle_display)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as lifecycle owner, so the callback stays added
        // across view recreation. Only its enabled flag changes in onViewCreated and
        // onDestroyView.
        configBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FalkePhotoIdResultsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configToolbar()
        setupCropView()
        // On Q and later the library item is set only once the permission request emits, so it can
        // reach the view model after the observers below are attached.
        setInitialResults()
        photoIdResultsViewModel.photoIdInfo.observe(viewLifecycleOwner) { handlePhotoIdInfo(it) }
        // Must run before setCurrentDisplay, because setting the pager's current item needs the
        // adapter.
        setupViewPager()
        setCurrentDisplay(savedInstanceState?.getInt(KEY_PAGER_POSITION) ?: FalkePhotoIdResultsViewPagerAdapter.TAB_DETAILS)
        photoIdResultsViewModel.classificationState.observe(viewLifecycleOwner) {
            handleClassificationState(it)
        }
        configFalkeStatusView()
        // configFalkeStatusView has already given falkeStatus its adapter, which the observer
        // writes falkeState into.
        falkeViewModel.falkeState.observe(viewLifecycleOwner, falkeStateObserver)
        backButtonCallback.isEnabled = true
        binding.btnDownload.setOnClickListener { falkeViewModel.downloadAllPhotos() }
        binding.downloadProgress.setCancelClickListener(cancelDownloadHandler)
    }

    private fun configFalkeStatusView() {
        binding.falkeStatus.adapter = FalkeStatusViewAdapter(requireContext())
    }

    private fun toggleDisplay() {
        // For example, TAB_DETAILS becomes TAB_LIST and TAB_LIST becomes TAB_DETAILS. Any other
        // position gives null, which setCurrentDisplay ignores.
        val newPosition = when (binding.viewPager.currentItem) {
            FalkePhotoIdResultsViewPagerAdapter.TAB_DETAILS -> FalkePhotoIdResultsViewPagerAdapter.TAB_LIST
            FalkePhotoIdResultsViewPagerAdapter.TAB_LIST -> FalkePhotoIdResultsViewPagerAdapter.TAB_DETAILS
            else -> null
        }
        setCurrentDisplay(newPosition)
    }

    private fun setupViewPager() {
        tabsAdapter = FalkePhotoIdResultsViewPagerAdapter(this)
        binding.viewPager.apply {
            adapter = tabsAdapter
            orientation = RecyclerView.HORIZONTAL
            registerOnPageChangeCallback(pageChangedCallback)
            // Swiping is off, so the tab changes only through the toolbar toggle or a restored
            // position.
            isUserInputEnabled = false
        }
    }

    private fun setCurrentDisplay(position: Int?) {
        // smoothScroll is false, so the pager jumps to the page without animation.
        position?.also { binding.viewPager.setCurrentItem(it, false) }
    }

    private fun setInitialResults() {
        when {

            // Request permission to access media location
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {

                // The emitted permission is ignored, so the item is set whether access is granted
                // or denied. Only an error leaves it unset.
                permissionDisposable?.dispose()
                permissionDisposable = RealRxPermission.getInstance(requireContext())
                    .request(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    .subscribeBy(onError = { Timber.w(it) }) {
                        setCurrentPhotoLibraryItem()
                    }
            }

            else -> setCurrentPhotoLibraryItem()
        }
    }

    private fun setCurrentPhotoLibraryItem() {
        photoIdResultsViewModel.photoLibraryItem = args.photoLibraryItem
    }

    private fun handleCropChange() {
        // While uiAdapter reports Classifying, crop changes are dropped, not queued.
        when (isClassificationAllowed()) {
            true -> {
                classifyDisposable?.dispose()
                // Disposing the earlier job means only the latest crop is classified. There is no
                // observeOn, so classify is called on the io scheduler thread.
                classifyDisposable = binding.cropView.getCroppedImage()
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = { Timber.e(it) }) {
                        photoIdResultsViewModel.classify(it)
                    }
            }
            else -> {}
        }
    }

    private fun isClassificationAllowed(): Boolean = when (uiAdapter.classificationState) {
        is ClassificationState.Classifying -> false
        else -> true
    }

    private fun setupCropView() {
        binding.cropView.apply {
            setPanLimit(3)
            setMinimumScaleType(3)
            setQuickScaleEnabled(false)
            onCropChangeListener = cropListener
        }
    }

    internal fun handlePhotoIdInfo(info: PhotoIdInfo) {
        Timber.v("handlePhotoIdInfo(): $info")

        uiAdapter.info = info
        // The dto is rebuilt from uiAdapter, which combines this info with the latest falke and
        // classification states.
        binding.dto = uiAdapter.getDto()

        when {
            // A full-resolution picture goes into the crop view with its subject area. Anything
            // else is shown as a Glide preview, and the crop view is recycled.
            info.isFullResPicture -> handleFullResPicture(info)
            else -> handleImagePreview(info)
        }
    }

    private fun handleFullResPicture(info: PhotoIdInfo) {
        binding.preview.setImageURI(null)         // clear the preview image
        binding.cropView.apply {
            // Recycling resets the crop view before the new subject area and image are set.
            recycle()
            Timber.v("handleFullResPicture(): ${info.subjectArea}")
            subjectArea = info.subjectArea
            setImage(ImageSource.uri(info.photoUri))
        }
    }

    private fun handleImagePreview(info: PhotoIdInfo) {
        binding.cropView.recycle()
        Glide.with(requireContext())
            .load(info.photoUri)
            .into(binding.preview)
    }

    /**
     * Declared as a property, so it exists from construction and is ready when onViewCreated
     * registers it.
     */
    private val falkeStateObserver = Observer<FalkeState> { falkeState ->

        // ui adapter
        uiAdapter.falkeState = falkeState

        binding.apply {

            // dto
            dto = uiAdapter.getDto()

            // falke status
            falkeStatus.apply {
                adapter?.state = falkeState
                refresh()
            }
            downloadProgress.apply {
                // A second getDto call reads the same uiAdapter state that was just assigned to
                // the binding.
                val dto = uiAdapter.getDto()
                progressInfo = dto.downloadPictureProgress
                refresh()
            }
        }
    }

    internal fun handleClassificationState(state: ClassificationState) {
        Timber.v("handleClassificationState(): $state")

        // ui adapter
        uiAdapter.classificationState = state

        binding.apply {

            // dto
            val dto = uiAdapter.getDto()
            this.dto = dto

            // progress indicator
            toggleProgress(dto.isWaiting, state)
        }
    }

    private val cancelDownloadHandler = View.OnClickListener {
        Timber.v("cancelDownloadHandler")
        falkeViewModel.cancelDownloadAllPhotos()
    }

    /**
     * The message is set only when showing. Hiding the view leaves the last message in place.
     */
    private fun toggleProgress(show: Boolean, state: ClassificationState) {
        binding.includeProgress.apply {
            if (show) {
                setMessage(getMessageText(state))
            }
            binding.includeProgress.container.isVisible = show
        }
    }

    /**
     * Only GettingFrequencyData and Classifying have a message. Every other state gives null.
     */
    private fun getMessageText(state: ClassificationState): String? = when (state) {
        is ClassificationState.GettingFrequencyData -> getString(R.string.getting_frequency_data)
        is ClassificationState.Classifying -> getString(R.string.identifying)
        else -> null
    }

    private fun confirmDownloadPhotos() {
        RxDialog.confirm(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.best_matches)
                .setMessage(R.string.falke_photo_id_results_downloading_alert),
            R.string.ok, R.string.cancel
        )
            .subscribeBy(onError = { Timber.w(it) }) { ok ->
                when {
                    ok -> falkeViewModel.downloadAllPhotos()
                }
            }.addTo(disposables)
    }

    private fun configToolbar() {
        binding.toolbar.apply {
            setNavigationIcon(LichenR.drawable.lichen_ic_arrow_left)
            // activity.onBackPressed goes through the dispatcher, so the toolbar arrow takes the
            // same path as backButtonCallback.
            setNavigationOnClickListener { activity?.onBackPressed() }
            inflateMenu(R.menu.falke_photo_id_results_menu)
            setOnMenuItemClickListener(menuOptionListener)
        }
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backButtonCallback)
    }

    private fun openFalkePhotoIdLibrary() {
        findNavController().navigate(FalkePhotoIdResultsFragmentDirections.actionBackToLibrary())
    }

    private fun isStartDestination() = findNavController().graph.startDestinationId ==
            R.id.falkePhotoIdResultsFragment

    override fun onSaveInstanceState(outState: Bundle) {
        // The binding may already be null if state is saved after onDestroyView, so the position
        // is then not written.
        _binding?.viewPager?.also {
            outState.putInt(KEY_PAGER_POSITION, it.currentItem)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The callback is turned off while there is no view, because its handler uses navigation
        // tied to this fragment. onViewCreated turns it back on.
        backButtonCallback.isEnabled = false
        classifyDisposable?.dispose()
        permissionDisposable?.dispose()
        // clear disposes the dialog subscriptions but keeps the container usable if the view is
        // created again.
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }
}
