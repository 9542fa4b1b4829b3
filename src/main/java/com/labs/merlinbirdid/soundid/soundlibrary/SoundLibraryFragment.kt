/*
 * Shows the user's recordings in a selectable list, from which they can search, sort, import,
 * share, delete or open a recording. Items come from the activity-scoped view model's LiveData
 * through itemsObserver into mainAdapter. Search text takes a debounced Rx path from the search
 * view back into the view model. Selection is held by a SelectionTracker built in onViewCreated,
 * and a non-null actionMode marks selection mode, whose observable setter keeps isSelectMode and
 * the binding in step. The binding exists only between onCreateView and onDestroyView, so the
 * delegates that write to viewBinding must be set only inside that window.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.Manifest
import android.app.ProgressDialog
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundLibraryBinding
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import com.labs.merlinbirdid.soundid.soundlibrary.selection.SelectionChecker
import com.labs.merlinbirdid.soundid.soundlibrary.selection.SoundLibraryItemDetailsLookup
import com.labs.merlinbirdid.soundid.soundlibrary.selection.SoundLibraryItemKeyProvider
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.removeFileExtension
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SoundLibraryFragment : Fragment() {

    /**
     * Non-null only while the view exists; the viewBinding getter wraps it in requireNotNull, so
     * reading it outside that window throws.
     */
    private var _viewBinding: FragmentSoundLibraryBinding? = null
    /**
     * Kept apart from disposables so subscribeSearchView can dispose an earlier search stream
     * before making a new one.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Stays null until configSelection runs from onViewCreated, which is why every use goes
     * through a safe call.
     */
    internal var tracker: SelectionTracker<SoundLibraryItem>? = null
    /**
     * Holds the deletion and permission subscriptions; onDestroyView clears rather than disposes
     * it, so it can still be used when a new view is created.
     */
    private val disposables = CompositeDisposable()
    /**
     * While an action mode is active, a tap adds the row to the selection instead of opening it;
     * otherwise the recording opens with its extension-less name as title and isImport false.
     */
    private val onItemClickHandler: (item: SoundLibraryItem) -> Unit = { item ->
        if (actionMode != null) {
            tracker?.select(item)
        } else {
            if (isSearchMode) {
                hideSoftKeyboard()
            }
            navigate(
                getOpenRecordingNavDirections(
                uri = item.uri,
                title = item.name.removeFileExtension(),
                isImport = false
            ))
        }
    }
    /**
     * Selecting through the shortcut starts the action mode first if none is active, so the first
     * selection also enters selection mode.
     */
    private val onLibraryItemSelectionShortcutHandler: (
        item: SoundLibraryItem,
        selectItem: Boolean
    ) -> Unit = { item, select ->
        if (select) {
            if (actionMode == null) {
                startSelectionMode()
            }
            tracker?.select(item)
        } else {
            tracker?.deselect(item)
        }
    }
    /**
     * Created with the fragment rather than the view, so the same adapter and its handlers are
     * reused across view recreation.
     */
    private val mainAdapter = SoundLibraryAdapter(
        onItemClickHandler, onLibraryItemSelectionShortcutHandler
    )
    /**
     * Scoped to the activity, so search text and sort choice live beyond this fragment's view.
     */
    internal val soundLibraryViewModel: SoundLibraryViewModel by sharedViewModel()
    /**
     * Leaving search mode also hides the keyboard; the setter writes to the binding, so it must
     * run only while the view exists.
     */
    private var isSearchMode: Boolean by Delegates.observable(false) { _, _, newValue ->
        viewBinding.isSearchMode = newValue
        if (!newValue) {
            hideSoftKeyboard()
        }
    }
    internal var isSelectMode: Boolean by Delegates.observable(false) { _, _, newValue ->
        viewBinding.isSelectMode = newValue
    }
    /**
     * Mirrors every query change into the view model; it is set both from saved state and from the
     * view model's searchText LiveData.
     */
    private var query: String by Delegates.observable("") { _, _, newValue ->
        soundLibraryViewModel.tmpSearchStr = newValue
    }
    private var totalItemCount: Int by Delegates.observable(0) { _, _, newValue ->
        viewBinding.totalItemCount = newValue
    }
    /**
     * The progress flag is true only for Loading and is cleared by every other state; Failed shows
     * a toast, Loaded pushes the list and its total count.
     */
    private val itemsObserver = Observer<GetSoundLibraryItemsState> { state ->
        Timber.v("itemsObserver -> $state")
        viewBinding.isProgress = state is GetSoundLibraryItemsState.Loading

        when (state) {
            is GetSoundLibraryItemsState.Failed -> handleError(state.error)
            is GetSoundLibraryItemsState.Loaded -> {
                mainAdapter.submitList(state.list)
                totalItemCount = state.totalItemCount
            }
            else -> {
                // no-op
            }
        }
    }
    /**
     * Registered with the fragment as lifecycle owner, so it handles back only while the fragment
     * is started; the first back press closes an open search, the next one navigates up.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")

            if (isSearchMode) {
                // Setting isIconified to true collapses the search view to its icon.
                viewBinding.searchView.isIconified = true
                isSearchMode = false
            } else {
                onCloseRequest()
            }
        }
    }
    /**
     * OpenDocument hands back null when the picker is cancelled, so null and empty URIs are
     * ignored; a real URI opens as an import titled with the file name minus its extension.
     */
    private val chosenFileHandler = ActivityResultCallback<Uri> { uri ->
        if (uri != null && uri != Uri.EMPTY) {
            navigate(
                getOpenRecordingNavDirections(
                    uri,
                    removeFileExtension(soundLibraryViewModel.getFileName(uri)),
                    isImport = true
                )
            )
        }
    }

    /**
     * Result launchers must be registered before the fragment is created, which a property
     * initializer guarantees.
     */
    private val chooseFile = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
        chosenFileHandler
    )

    /**
     * Pushes the selected count to the binding and the action mode title, e.g. three rows gives
     * countSelected 3; if rows become selected with no action mode, such as by the tracker's own
     * gestures, selection mode is started.
     */
    private val selectionObserver = object : SelectionTracker.SelectionObserver<SoundLibraryItem>() {
        override fun onSelectionChanged() {
            super.onSelectionChanged()
            val selected = tracker?.selection?.size() ?: 0
            Timber.v("onSelectionChanged(): $selected selected")
            viewBinding.countSelected = selected
            actionMode?.title = getString(R.string.selected_recordings, selected)

            if (actionMode == null && selected > 0) {
                startSelectionMode()
            }
        }
    }
    /**
     * A new mode first gets the generic title, which onSelectionChanged replaces with the count
     * once the selection changes.
     */
    internal var actionMode: ActionMode? by Delegates.observable<ActionMode?>(null) { _, _, newValue ->
        isSelectMode = newValue != null
        newValue?.title = getString(R.string.select_recordings)
    }
    /**
     * Lazy, so the callback is built only when selection mode first starts.
     */
    private val actionModeCallback: ActionMode.Callback by lazy {
        object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                mode?.menuInflater?.inflate(R.menu.sound_library_action_mode_menu, menu)
                // The listener reads the checkbox after its click has toggled it: now checked
                // selects every row, now unchecked clears the selection.
                viewBinding.checkAll.setOnClickListener {
                    if (it is MaterialCheckBox && it.isChecked) {
                        handleSelectAllClick()
                    } else {
                        handleDeselectClick()
                    }
                }
                return true
            }

            /**
             * Returning false tells the framework the menu was not changed.
             */
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem?): Boolean {
                return when (menuItem?.itemId) {
                    R.id.share -> {
                        shareSelectedItems()
                        true
                    }
                    R.id.delete -> {
                        promptDeleteSelectedItems()
                        true
                    }
                    else -> false
                }
            }

            /**
             * Every way of ending the mode, including back, the close button and finish(), lands
             * here, so stopSelectionMode only needs to call finish.
             */
            override fun onDestroyActionMode(mode: ActionMode?) {
                actionMode = null
                tracker?.clearSelection()
            }
        }
    }
    /**
     * Leaving this destination, for example to open a recording, ends selection mode; the listener
     * is added in onCreate and removed in onDestroy, following the fragment rather than its view.
     */
    private val destChangeListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id != R.id.soundLibraryFragment) {
            stopSelectionMode()
        }
    }

    internal val viewBinding get() = requireNotNull(_viewBinding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findNavController().addOnDestinationChangedListener(destChangeListener)
        configBackNavigation()
        setHasOptionsMenu(true)

        savedInstanceState?.apply {
            tracker?.onRestoreInstanceState(this)
            query = getString(KEY_QUERY) ?: ""
        }
    }

    override fun onDestroy() {
        findNavController().removeOnDestinationChangedListener(destChangeListener)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.v("onCreateView()")

        // attachToParent is false because the fragment manager adds the returned root itself.
        _viewBinding = FragmentSoundLibraryBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configToolbar()
        configRecyclerView()

        // Shows progress until itemsObserver receives its first state.
        viewBinding.isProgress = true
        // The view model observes the view's lifecycle, not the fragment's, so it sees each view
        // being created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(soundLibraryViewModel)
        soundLibraryViewModel.soundLibraryItems.observe(viewLifecycleOwner, itemsObserver)
        observeSearchText()
    }

    private fun configRecyclerView() {
        val recyclerView = viewBinding.libraryItems
        recyclerView.adapter = mainAdapter

        // The cast throws if the layout manager set on the list is not a LinearLayoutManager.
        val dividerItemDecoration = MaterialDividerItemDecoration(
            requireContext(),
            (recyclerView.layoutManager as LinearLayoutManager).orientation
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
        configSelection()
    }

    private fun configSelection() {
        val libraryRecyclerView = viewBinding.libraryItems
        // Items themselves are the keys and are stored as Parcelables so the selection can go into
        // a Bundle; the select-anything predicate allows any number of rows.
        val tracker = SelectionTracker.Builder (
            "mySelection",
            libraryRecyclerView,
            SoundLibraryItemKeyProvider(libraryRecyclerView),
            SoundLibraryItemDetailsLookup(libraryRecyclerView),
            StorageStrategy.createParcelableStorage(SoundLibraryItem::class.java)
        ).withSelectionPredicate(
            SelectionPredicates.createSelectAnything()
        ).build()
        tracker.addObserver(selectionObserver)
        this.tracker = tracker
        // The adapter asks the tracker through this property rather than the local, so bound rows
        // reflect whichever tracker is current.
        mainAdapter.selectionChecker = (object : SelectionChecker<SoundLibraryItem> {
            override fun isSelected(item: SoundLibraryItem): Boolean {
                return this@SoundLibraryFragment.tracker?.isSelected(item) == true
            }
        })
    }

    private fun configToolbar() {
        val toolbar = viewBinding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back)
        // Routes the toolbar arrow through the activity's back dispatch, so it reaches
        // backButtonCallback like a hardware back press.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        setupMenu()
    }

    private fun setupMenu() {
        val toolbar = viewBinding.toolbar
        toolbar.inflateMenu(R.menu.sound_library_menu)
        toolbar.menu.findItem(R.id.action_import).setOnMenuItemClickListener { handleImportClick(); true }

        // Each sort id is looked up with a safe call, so an id missing from the inflated menu is
        // skipped rather than crashing.
        sortMenuItems.forEach { itemId ->
            toolbar.menu.findItem(itemId)?.setOnMenuItemClickListener { handleSortOptionClick(it); true }
        }

        toolbar.menu.findItem(R.id.action_new_recording).setOnMenuItemClickListener { handleRecordClick(); true }
        subscribeSearchView()
    }

    internal fun handleSelectAllClick() {
        // Selects only the rows in the adapter's current snapshot, and nothing when there is no
        // list yet.
        tracker?.setItemsSelected(mainAdapter.currentList?.snapshot().orEmpty(), true)
    }

    internal fun handleDeselectClick() {
        tracker?.clearSelection()
    }

    private fun handleRecordClick() {
        navigate(SoundLibraryFragmentDirections.startNewRecording())
        AppTracking.onSoundIdStartRecording(APP_TRACKING_SOURCE_NAME)
    }

    private fun handleImportClick(view: View? = null) {
        // From API 29 the document picker opens directly; below that it opens only once
        // WRITE_EXTERNAL_STORAGE is granted, and errors are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chooseFile.launch(SUPPORTED_MIME_TYPES)
        } else {
            RealRxPermission.getInstance(requireContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnSuccess { if (it.state() == Permission.State.GRANTED) { chooseFile.launch(SUPPORTED_MIME_TYPES) } }
                .doOnError { Timber.e(it) }
                .subscribe()
        }
    }

    private fun configBackNavigation() {
        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    private fun startSelectionMode() {
        // Stays null when the fragment has no activity, which leaves selection mode off.
        actionMode = activity?.startActionMode(actionModeCallback)
    }

    private fun stopSelectionMode() {
        actionMode?.finish()
    }

    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        findNavController().navigateUp()
    }

    private fun deleteItems(items: List<SoundLibraryItem>) {
        Timber.v("deleteItems(): deleting ${items.size} items")
        // The dialog title uses the plural form for the count, e.g. the form for 2 when two items
        // are deleted.
        val progress = getDeleteProgressDialog(items.size)
        progress.show()

        // The subscription goes into disposables so onDestroyView cancels it; doOnEvent runs on
        // the main thread after both completion and error, so the dialog and selection mode always
        // close.
        soundLibraryViewModel.delete(items)
            .doOnSubscribe { disposables.add(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent {
                stopSelectionMode()
                progress.dismiss()
            }.subscribeBy(
                onComplete = { AppTracking.onSoundIdFileDeleted() },
                onError = { Timber.e(it) }
            )
    }

    private fun getDeleteProgressDialog(selectedItemCount: Int): ProgressDialog {
        val title = resources.getQuantityString(
            R.plurals.sound_library_delete_prompt_title,
            selectedItemCount,
            selectedItemCount
        )

        return ProgressDialog(requireContext()).apply {
            setTitle(title)
            setMessage(getString(R.string.please_wait))
        }
    }

    internal fun promptDeleteSelectedItems() {
        // The selection is captured when the prompt opens, and confirming deletes that captured
        // list; with nothing selected no dialog is shown.
        val selectedItems = getSelectedItems()
        Timber.v("promptDeleteSelectedItems(): deleting $selectedItems")

        if (selectedItems.isNotEmpty()) {
            val title = resources.getQuantityString(
                R.plurals.sound_library_delete_prompt_title,
                selectedItems.size,
                selectedItems.size
            )
            val message = resources.getQuantityString(
                R.plurals.sound_library_delete_confirm,
                selectedItems.size,
                selectedItems.size
            )

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.delete) { _, _ ->
                    checkPermissionAndDeleteItems(selectedItems)
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    // no-op
                }
                .setCancelable(true)
                .show()
        }
    }

    /**
     * On API 29+ the items are deleted without asking for external storage permission;
     * below that, they are only deleted once the permission is granted.
     */
    private fun checkPermissionAndDeleteItems(items: List<SoundLibraryItem>) {
        // When permission is denied, selection mode ends without deleting; a failed request is
        // only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deleteItems(items)
        } else {
            disposables.add(RealRxPermission.getInstance(requireContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ result ->
                    when (result.state()) {
                        Permission.State.GRANTED -> {
                            deleteItems(items)
                        }
                        else -> {
                            Timber.i("checkPermissionAndDeleteItems(): permission denied, will not delete items")
                            stopSelectionMode()
                        }
                    }
                }) { t ->
                    Timber.w(t, "checkPermissionAndDeleteItems()")
                }
            )
        }
    }

    /**
     * Returns an empty list when there is no tracker or selection.
     */
    private fun getSelectedItems(): List<SoundLibraryItem> = tracker?.selection?.toList().orEmpty()

    internal fun shareSelectedItems() {
        // Selection mode ends right after the share chooser is launched.
        startActivity(soundLibraryViewModel.getShareIntent(getSelectedItems()))
        stopSelectionMode()
    }

    private fun handleSortOptionClick(menuItem: MenuItem): Boolean {
        // Maps the menu id to a SortOption, e.g. file_name_desc gives FileNameDesc and a return of
        // true; an unknown id gives null and false, leaving the sort unchanged.
        val sortOption = when (menuItem.itemId) {
            R.id.file_name_asc -> SortOption.FileNameAsc
            R.id.file_name_desc -> SortOption.FileNameDesc
            R.id.date_rec_newest_first -> SortOption.DateRecordedDesc
            R.id.date_rec_oldest_first -> SortOption.DateRecordedAsc
            R.id.length_long_first -> SortOption.RecordingLengthDesc
            R.id.length_short_first -> SortOption.RecordingLengthAsc
            else -> null
        }

        return sortOption?.let { s ->
            soundLibraryViewModel.setPreferredSortOption(s)
            true
        } == true
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // The search stream is disposed before the binding is dropped, since its callbacks write
        // to the binding.
        searchDisposable?.dispose()
        _viewBinding = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.v("onSaveInstanceState()")
        // Saves the selection and the current query; onCreate reads the query back under
        // KEY_QUERY.
        tracker?.onSaveInstanceState(outState)
        outState.putString(KEY_QUERY, query)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Timber.v("onViewStateRestored()")
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.apply {
            // Restored here because onViewStateRestored runs after onViewCreated has built the
            // tracker.
            tracker?.onRestoreInstanceState(this)
        }
    }

    private fun observeSearchText() {
        soundLibraryViewModel.searchText.observe(viewLifecycleOwner, {
            query = it
        })
    }

    private fun subscribeSearchView() {
        searchDisposable?.dispose()
        // Each emission is a pair of text and focus; after a 300 ms debounce a burst of typing
        // produces one search. Search mode and keyboard are handled on the main thread, the search
        // call runs on the computation scheduler, and errors hop back to the main thread for the
        // toast.
        searchDisposable = RxSearchObservable.fromView(viewBinding.searchView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (query) ->
                Timber.v("subscribeSearchView(): emitted [$query]")
                isSearchMode = query.isNotBlank()
            }
            .doOnNext { (_, hasFocus) ->
                if (hasFocus) { hideSoftKeyboard() }
            }
            .map { (query) -> query }
            .observeOn(Schedulers.computation())
            .subscribeBy(
                onNext = {
                    soundLibraryViewModel.search(it)
                },
                onError = { e -> AndroidSchedulers.mainThread().scheduleDirect { handleError(e) } }
            )
    }

    internal fun handleError(e: Throwable) {
        Timber.w(e, "Error loading/searching recordings")
        // requireContext throws if the fragment is no longer attached when this runs.
        Toast.makeText(requireContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
    }

    private fun getOpenRecordingNavDirections(
        uri: Uri,
        title: String,
        isImport: Boolean
    ): NavDirections = SoundLibraryFragmentDirections.openRecording(uri, title, isImport)

    companion object {
        @JvmStatic fun newInstance() = SoundLibraryFragment()

        // Passed to OpenDocument, so the picker offers both audio and video files.
        private val SUPPORTED_MIME_TYPES = arrayOf(
            "audio/*",
            "video/*"
        )

        // Use these to iterate all sort option menu items, for binding click listeners
        private val sortMenuItems = listOf(
            R.id.file_name_asc,
            R.id.file_name_desc,
            R.id.date_rec_newest_first,
            R.id.date_rec_oldest_first,
            R.id.length_long_first,
            R.id.length_short_first
        )

        // Source label sent to tracking when a recording is started from this screen.
        private const val APP_TRACKING_SOURCE_NAME = "library"
        // Bundle key under which the search query is saved and restored.
        private const val KEY_QUERY = "query"
    }


}
