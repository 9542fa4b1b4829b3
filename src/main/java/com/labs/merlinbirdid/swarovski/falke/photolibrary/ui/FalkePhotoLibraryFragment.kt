/*
 * Shows photos from the device behind FalkeViewModel as a list that the user can switch between
 * not-imported and imported photos, with multi-select (share or delete), swipe-to-delete and a
 * download-all button with cancel. onViewCreated first checks the media permissions. Only once
 * they are granted does onPermissionsGranted build the UI and start observing three LiveData
 * streams: Falke state, library state and photos. Each handler writes its piece into uiAdapter and
 * pushes a fresh UI DTO into the binding. While a selection action mode is open, photo updates are
 * paused and item taps are ignored. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentFalkePhotoLibraryBinding
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.GetLibraryPhotosResult
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.PhotoLibraryFilter
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.PhotoLibraryState
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.PhotoLibraryItemDetailsLookup
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.PhotoLibraryItemKeyProvider
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.PhotoLibrarySelectionPredicate
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.SelectionChecker
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewAdapter
import com.labs.merlinbirdid.util.hasHiddenItems
import com.labs.merlinbirdid.util.recyclerview.ItemSwipeHandler
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.falke.permissions.FalkePermissionUtils
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

/**
 * Both view models come from Koin's sharedViewModel, which scopes them to the activity, so filter
 * and download state live on across view recreations of this fragment.
 */
class FalkePhotoLibraryFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = FalkePhotoLibraryFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window, so every handler that touches views must run while the view exists.
     */
    private var _binding: FragmentFalkePhotoLibraryBinding? = null
    /**
     * Holds the RxPermission subscriptions from requestPermissions. It is cleared only in
     * onDestroy, so they survive view recreation.
     */
    private val disposables = CompositeDisposable()
    private val photoLibraryViewModel: FalkePhotoLibraryViewModel by sharedViewModel()
    private val falkeViewModel: FalkeViewModel by sharedViewModel()
    /**
     * Collects library state, photo result, Falke state and load-more count. Each handler sets its
     * part and then calls getUiDto, so the binding reflects the latest value of every part.
     */
    private val uiAdapter: FalkeLibraryUiAdapter = FalkeLibraryUiAdapter()
    private var loadMoreItemDecor: LoadMoreItemDecoration? = null
    /**
     * Kept as an array so it can be spread into requestEach and passed to launch on the
     * multiple-permissions contract.
     */
    private val permissions = FalkePermissionUtils.getMediaClientPermissions().toTypedArray()

    private var top = 0
    private var index = 0
    /**
     * Non-null while the contextual selection bar is shown. During that time itemClickHandler
     * ignores taps and photo observation is paused.
     */
    var actionMode: ActionMode? = null
    /**
     * Built in initRecyclerView, so it stays null until permissions are granted and configUi has
     * run. Every use goes through safe calls.
     */
    var selectionTracker: SelectionTracker<PhotoLibraryItem>? = null
    /**
     * Reset to false by each download-all tap and set to true by the cancel button. It decides
     * whether the end of a download switches to the Imported tab.
     */
    var userRequestedCancelDownload = false

    private val libraryStateObserver = Observer<PhotoLibraryState> {
        onLibraryStateUpdated(it)
    }

    private val photosObserver = Observer<GetLibraryPhotosResult> {
        onPhotosReceived(it)
    }

    /**
     * Ignores checkedId and isChecked and reads the group's current checkedButtonId instead. Every
     * callback, whether for a check or an uncheck, therefore applies whichever button is checked
     * once the permission request completes.
     */
    private val toggleChangeHandler = MaterialButtonToggleGroup.OnButtonCheckedListener { btnGroup, checkedId, isChecked ->
        requestPermissions {
            onToggleButtonChanged(btnGroup.checkedButtonId)
        }
    }

    /**
     * Marks the cancel as user-requested before cancelling. When isDownloading later turns false,
     * the observable below then stays on the current tab.
     */
    private val cancelDownloadHandler = View.OnClickListener {
        Timber.v("cancelDownloadHandler")
        userRequestedCancelDownload = true
        falkeViewModel.cancelDownloadAllPhotos()
    }

    private val binding: FragmentFalkePhotoLibraryBinding
        get() = _binding!!

    /**
     * Registered in onCreate with this fragment as lifecycle owner. Back finishes the whole
     * activity rather than popping the navigation stack.
     */
    private val backButtonCallback = object : OnBackPressedCallback(
        true /* enabled by default */
    ) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    /**
     * Built on each read for the current view, which must exist, so reads must happen after
     * onCreateView. initRecyclerView reads it once, so the same instance serves the tracker and
     * the selection predicate.
     */
    private val itemKeyProvider: PhotoLibraryItemKeyProvider
        get() {
            val picturesView = binding.pictures
            return PhotoLibraryItemKeyProvider(picturesView)
        }

    /**
     * Taps navigate only when no action mode is open; during selection they are dropped here.
     */
    private val itemClickHandler = object : FalkePhotoLibraryListAdapter.Interaction {
        override fun onItemClick(item: PhotoLibraryItem) {
            if (actionMode == null) {
                onLibraryItemClick(item)
            }
        }
    }

    private val falkeStateObserver = Observer<FalkeState> { state ->
        Timber.v("falkeStateObserver -> $state")
        onFalkeStateUpdated(state)
    }

    /**
     * Keeps the action mode in step with the selection count: the first selected item starts it,
     * clearing the last item ends it, and the title updates on each change. Example: selecting 3
     * items with no mode open starts the mode and titles it with the number_selected plural for 3.
     */
    private val selectionObserver = object : SelectionTracker.SelectionObserver<PhotoLibraryItem>() {
        override fun onSelectionChanged() {
            super.onSelectionChanged()
            val numberOfSelected = selectionTracker?.selection?.size() ?: 0
            Timber.v("onSelectionChanged(): $numberOfSelected selected")
            if (actionMode == null && numberOfSelected > 0) {
                startSelectionMode()
            } else if (actionMode != null && numberOfSelected <= 0) {
                stopSelectionMode()
            }
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            actionMode?.title = resources.getQuantityString(
                R.plurals.number_selected,
                numberOfSelected,
                numberOfSelected,
            )
        }
    }

    /**
     * Fed from onFalkeStateUpdated, and only a true-to-false transition acts. When a download ends
     * and the user did not cancel it, the list moves to the Imported tab. A change to true, or
     * false followed by false, does nothing.
     */
    private var isDownloadingFullResPictures: Boolean by Delegates.observable(false) { _, old, new ->
        if (old == true && new == false) {
            if (!userRequestedCancelDownload) {
                moveToImportedTab()
            }
        }
    }

    /**
     * Lazy, so one callback object serves every action mode started from this fragment.
     */
    private val actionModeCallback by lazy {
        object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Pauses photo updates for the life of the mode; onDestroyActionMode resumes them.
                stopObservingPhotos()
                mode?.menuInflater?.inflate(R.menu.falke_photo_library_selection_menu, menu)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Returning false tells the framework the menu was not changed.
                return false
            }

            /**
             * Returning true marks the item as handled; unknown ids fall through to false.
             */
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return when (item?.itemId) {
                    R.id.share -> {
                        shareSelectedItems()
                        true
                    }

                    R.id.delete -> {
                        deleteSelectedPhotos()
                        true
                    }

                    else -> false
                }
            }

            /**
             * Runs however the mode ends: close button, back, or stopSelectionMode. actionMode is
             * cleared first, so clearSelection's callback to selectionObserver sees no mode and a
             * count of 0 and starts nothing. Re-observing then delivers the latest photos value.
             */
            override fun onDestroyActionMode(mode: ActionMode?) {
                actionMode = null
                selectionTracker?.clearSelection()
                observePhotos()
            }
        }
    }

    /**
     * Created as a property initializer because registerForActivityResult must run before the
     * fragment is created. Setup continues only when every requested permission was granted; a
     * partial grant is only logged.
     */
    private val requestPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissionMap ->
        if (permissionMap.values.all { it }) {
            onPermissionsGranted()
        } else {
            Timber.w("requestPermissions => PERMISSIONS NOT GRANTED!")
        }
    }

    /**
     * Same name as the launcher above: calls with a trailing lambda resolve to this function,
     * while launch goes to the launcher. next runs when the RxPermission stream completes, the
     * individual grant results are not inspected here, and errors are only logged.
     */
    private fun requestPermissions(next: () -> Unit) {
        RealRxPermission.getInstance(requireContext())
            .requestEach(*permissions)
            .subscribeBy(
                onError = Timber::e,
                onComplete = next,
            )
            .addTo(disposables)
    }

    /**
     * Any id other than imported, including View.NO_ID when nothing is checked, selects
     * NotImported. Any open selection is also ended, so it does not carry over to the other list.
     */
    internal fun onToggleButtonChanged(checkedId: Int) {
        Timber.v("onToggleButtonChanged(): $checkedId")
        photoLibraryViewModel.switchFilter(
            when (checkedId) {
                R.id.imported -> PhotoLibraryFilter.Imported
                else -> PhotoLibraryFilter.NotImported
            },
        )
        stopSelectionMode()
    }

    internal fun shareSelectedItems() {
        // The selection is read before stopSelectionMode, because finishing the mode clears it.
        startActivity(photoLibraryViewModel.getShareIntent(getSelectedItems()))
        stopSelectionMode()
    }

    // ========== Lifecycle methods ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)
        // Registers the back callback; this needs the activity, which is attached by onCreate.
        configBackNavigation()
        savedInstanceState?.let { selectionTracker?.onRestoreInstanceState(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Timber.v("onCreateView()")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentFalkePhotoLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v("onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the view lifecycle, so it gets each view instance's events and
        // the registration ends with that view.
        viewLifecycleOwner.lifecycle.addObserver(photoLibraryViewModel)
        // Three paths. If already granted, setup runs now. If a permission was denied before, the
        // explanation dialog shows first. Otherwise the system prompt launches. On the last two
        // paths setup happens only in the launcher callback, and cancelling the dialog leaves the
        // UI unconfigured.
        when {
            checkPermissions() -> onPermissionsGranted()
            checkRationale() -> showRationale()
            else -> requestPermissions.launch(permissions)
        }
    }

    override fun onPause() {
        Timber.v("onPause()")
        super.onPause()
        // Remember the list's scroll position
        index = (binding.pictures.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val v: View? = binding.pictures.getChildAt(0)
        top = v?.top?.minus(binding.pictures.paddingTop) ?: 0
    }

    override fun onResume() {
        Timber.v("onResume()")
        super.onResume()
    }

    // ========== Private methods ==========

    private fun showRationale() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.explanation_external_storage_permission_title)
            .setMessage(R.string.falke_write_storage_permission_explanation)
            .setPositiveButton(R.string.ok) { _, _ ->
                requestPermissions.launch(permissions)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .show()
    }

    /**
     * True only when each permission is granted; an empty permission list counts as granted.
     */
    private fun checkPermissions(): Boolean {
        return (
            permissions.all {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    it,
                ) == PackageManager.PERMISSION_GRANTED
            }
            )
    }

    /**
     * True if the system advises an explanation for at least one permission.
     */
    private fun checkRationale(): Boolean {
        return (
            permissions.any {
                shouldShowRequestPermissionRationale(it)
            }
            )
    }

    private fun onPermissionsGranted() {
        // configUi runs first so the list adapter, status adapter and toggle listener exist before
        // LiveData delivers its current values on observe.
        configUi()
        falkeViewModel.falkeState.observe(viewLifecycleOwner, falkeStateObserver)
        photoLibraryViewModel.libraryState.observe(viewLifecycleOwner, libraryStateObserver)
        observePhotos()
    }

    internal fun moveToImportedTab() {
        with(binding) {
            if (toggles.checkedButtonId != imported.id) {
                // Both clearChecked and check notify toggleChangeHandler, which re-applies the
                // filter from whichever button is checked when its permission request completes.
                photoLibraryViewModel.switchFilter(PhotoLibraryFilter.Imported)
                // setCheckedToggleButton only checks a button when none is checked
                toggles.clearChecked()
                setCheckedToggleButton(PhotoLibraryFilter.Imported)
            }
        }
    }

    /**
     * Configure UI
     */
    private fun configUi() {
        Timber.v("configUi()")
        configToolbar()
        configFalkeStatusView()
        initRecyclerView()

        // Set up the "not imported" / "imported" toggle:
        configToggleGroup()

        // Set up download all button click handler:
        binding.btnDownload.setOnClickListener {
            // Cleared so that the end of this download can move to the Imported tab.
            userRequestedCancelDownload = false
            falkeViewModel.downloadAllPhotos()
        }

        // Set up cancel download button click handler:
        binding.downloadProgress.setCancelClickListener(cancelDownloadHandler)
    }

    private fun configToggleGroup() {
        binding.toggles.addOnButtonCheckedListener(toggleChangeHandler)
    }

    private fun configFalkeStatusView() {
        binding.falkeStatus.adapter = FalkeStatusViewAdapter(requireContext())
    }

    private fun onLibraryStateUpdated(state: PhotoLibraryState) {
        Timber.v("onLibraryStateUpdated(): $state")
        uiAdapter.libraryState = state
        binding.setUiDto(uiAdapter.getUiDto())
        // Acts only while no toggle is checked, so initialFilter picks the tab just on the first
        // state for this view; later updates keep the user's choice.
        setCheckedToggleButton(state.initialFilter)
    }

    private fun setCheckedToggleButton(initialFilter: PhotoLibraryFilter) {
        Timber.v("setCheckedToggleButton(): $initialFilter")
        if (binding.toggles.checkedButtonIds.isEmpty()) {
            binding.toggles.check(
                when (initialFilter) {
                    is PhotoLibraryFilter.Imported -> R.id.imported
                    else -> R.id.not_imported
                },
            )
        }
    }

    /**
     * Loading only refreshes the DTO. Success trims non-imported photos, swaps the list and sizes
     * the load-more banner. Error shows a toast. If the list adapter is not a
     * FalkePhotoLibraryListAdapter, the list itself is left untouched.
     */
    private fun onPhotosReceived(result: GetLibraryPhotosResult) {
        Timber.v("onPhotosReceived()")
        uiAdapter.photosResult = result
        binding.setUiDto(uiAdapter.getUiDto())
        (binding.pictures.adapter as? FalkePhotoLibraryListAdapter)?.let { adapter ->
            when (result) {
                is GetLibraryPhotosResult.Loading -> {
                }
                is GetLibraryPhotosResult.Success -> {
                    val trimResult = NonImportedPhotosHelper.trimNonImportedPhotos(result.items)
                    Timber.v("onPhotosReceived(): trimmed=${trimResult.items.size}")
                    adapter.swapData(trimResult.items)
                    renderLoadMoreNonImported(trimResult)
                    with(binding.pictures) {
                        // A one-shot listener: it waits for the first layout with non-zero size,
                        // removes itself, and scrolls to position 0 if hasHiddenItems reports
                        // hidden rows. Each Success adds a new one.
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    if (hasHiddenItems(this@with)) {
                                        // scroll to top so no items stay hidden
                                        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                                    }
                                }
                            }
                        })
                    }
                }
                is GetLibraryPhotosResult.Error -> {
                    displayErrorMessage(result)
                }
            }
        }
    }

    private fun renderLoadMoreNonImported(trimResult: NonImportedPhotosHelper.TrimResult) {
        // For example, a countLoadMore of 12 on the NotImported filter stores 12. The same result
        // under Imported, or a count of 0, stores 0.
        uiAdapter.countLoadMoreNonImported = (
            if (isShowLoadMoreBanner(trimResult)) {
                trimResult.countLoadMore
            } else {
                0
            }
        )
        binding.setUiDto(uiAdapter.getUiDto())
    }

    private fun isShowLoadMoreBanner(trimResult: NonImportedPhotosHelper.TrimResult): Boolean =
        trimResult.countLoadMore > 0 && photoLibraryViewModel.currentFilter == PhotoLibraryFilter.NotImported

    private fun displayErrorMessage(result: GetLibraryPhotosResult.Error) {
        // The error's details are not shown; every Error result gets the same generic toast.
        Toast.makeText(requireContext(), R.string.generic_error, Toast.LENGTH_LONG).show()
    }

    private fun onFalkeStateUpdated(state: FalkeState) {
        // falkeState is stored before getUiDto, so the DTO and its downloadProgressInfo reflect
        // this state. isDownloading is applied last, so any tab switch happens after the views are
        // refreshed.
        uiAdapter.falkeState = state
        binding.falkeStatus.adapter?.state = state
        binding.falkeStatus.refresh()
        val dto = uiAdapter.getUiDto()
        binding.setUiDto(dto)
        binding.downloadProgress.progressInfo = dto.downloadProgressInfo
        binding.downloadProgress.refresh()
        isDownloadingFullResPictures = state.downloadState.isDownloading
    }

    private fun onLibraryItemClick(item: PhotoLibraryItem) {
        if (item.isPlaceholder) {
            // Placeholders are not clickable:
            return
        }
        // Passes the tapped item as the navigation argument to the results destination.
        findNavController().navigate(FalkePhotoLibraryFragmentDirections.actionShowResults(item))
    }

    // ========== RecyclerView conf methods ==========
    private fun initRecyclerView() {
        Timber.v("initRecyclerView()")
        with(binding) {
            pictures.apply {
                val listAdapter = FalkePhotoLibraryListAdapter().apply {
                    // PREVENT_WHEN_EMPTY holds saved scroll state until the adapter has items, so
                    // restoration waits for the first non-empty data.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    setItemClickListener(itemClickHandler)
                }
                setHasFixedSize(false)
                adapter = listAdapter
                addItemDecoration(
                    MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL)
                        .apply {
                            // No divider after the last row, and each divider starts inset by the
                            // iv_bird_width dimension.
                            isLastItemDecorated = false
                            dividerInsetStart =
                                pictures.context.resources.getDimensionPixelSize(R.dimen.iv_bird_width)
                        },
                )
                val keyProvider = itemKeyProvider
                // The id string keys this tracker's saved state. Keys are whole PhotoLibraryItem
                // parcelables, as createParcelableStorage requires.
                val tracker = SelectionTracker.Builder<PhotoLibraryItem>(
                    "photoLibrarySelection",
                    pictures,
                    keyProvider,
                    PhotoLibraryItemDetailsLookup(pictures),
                    StorageStrategy.createParcelableStorage(PhotoLibraryItem::class.java),
                ).withSelectionPredicate(
                    PhotoLibrarySelectionPredicate(keyProvider),
                ).build()
                    .apply {
                        addObserver(selectionObserver)
                    }
                selectionTracker = tracker
                // Reads the selectionTracker property rather than the local tracker, and answers
                // false while it is null.
                listAdapter.selectionChecker = object : SelectionChecker {
                    override fun isSelected(item: PhotoLibraryItem): Boolean {
                        return selectionTracker?.isSelected(item) ?: false
                    }
                }
                // Swipes go to onItemSwiped, which deletes that single item through the view
                // model.
                ItemSwipeHandler(
                    requireContext(),
                    listAdapter,
                    ::onItemSwiped,
                ).let { swipeHandler ->
                    with(ItemTouchHelper(swipeHandler)) {
                        attachToRecyclerView(pictures)
                    }
                }
            }
        }
    }

    internal fun onItemSwiped(item: PhotoLibraryItem) {
        Timber.v("onItemSwiped(): $item")
        deleteSinglePhoto(item)
    }

    private fun deleteSinglePhoto(item: PhotoLibraryItem): Disposable {
        return photoLibraryViewModel.deleteSinglePhoto(item)
    }

    private fun deletePhotos(items: List<PhotoLibraryItem>): Disposable {
        return photoLibraryViewModel.deletePhotos(items)
    }

    private fun onCloseRequest() {
        // Finishes the activity that hosts this fragment.
        requireActivity().finish()
    }

    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backButtonCallback,
        )
    }

    private fun configToolbar() {
        binding.toolbar.setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
        binding.toolbar.setNavigationOnClickListener {
            // Routes through the back dispatcher, which reaches backButtonCallback and finishes
            // the activity.
            activity?.onBackPressed()
        }
    }

    private fun startSelectionMode() {
        val anchor = requireActivity()
        // startActionMode may return null, in which case actionMode stays null.
        actionMode = anchor.startActionMode(actionModeCallback)
    }

    private fun stopSelectionMode() {
        // Finishing triggers onDestroyActionMode, which clears the selection and resumes photos.
        // With no mode open it does nothing.
        actionMode?.finish()
    }

    internal fun observePhotos() {
        Timber.v("observePhotos()")
        // Calling this while already observing has no further effect, because LiveData ignores
        // re-adding the same observer with the same owner.
        photoLibraryViewModel.photos.observe(viewLifecycleOwner, photosObserver)
    }

    internal fun stopObservingPhotos() {
        photoLibraryViewModel.photos.removeObserver(photosObserver)
    }

    internal fun deleteSelectedPhotos() {
        // Read before stopSelectionMode, since ending the mode clears the selection.
        val itemsToDelete = getSelectedItems()
        Timber.v("deleteSelectedPhotos(): deleting $itemsToDelete")
        deletePhotos(itemsToDelete)
        stopSelectionMode()
    }

    private fun getSelectedItems(): List<PhotoLibraryItem> {
        // Empty when no tracker has been built yet.
        return selectionTracker?.selection?.toList() ?: emptyList()
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // Removed before _binding is nulled, since the binding getter throws afterwards.
        binding.toggles.removeOnButtonCheckedListener(toggleChangeHandler)
        loadMoreItemDecor = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.v("onDestroy()")
        // clear disposes the held subscriptions but leaves the composite usable.
        disposables.clear()
        backButtonCallback.isEnabled = false
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the selection under the tracker's id string.
        selectionTracker?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated. On the already-granted path the tracker exists and the
        // selection is restored; on the prompt paths it is still null and nothing is restored.
        savedInstanceState?.let { selectionTracker?.onRestoreInstanceState(it) }
    }
}
