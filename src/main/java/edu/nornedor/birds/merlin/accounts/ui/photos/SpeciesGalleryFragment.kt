/*
 * Shows a species account's photos in one RecyclerView that switches between a single-column stack
 * and a two-column grid, and remembers the chosen mode through GalleryPreferenceHelper.
 * onViewCreated clamps the starting photo index, loads the saved mode, creates the ImageViewer,
 * then sets up the toolbar, the gallery and the sighting button. Every assignment to galleryMode
 * rebuilds the list through its observer and writes the mode back to the helper. Tapping a photo
 * opens ImageViewer at that position, and the button starts the save-sighting screen for this
 * species.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.FragmentSpeciesGalleryBinding
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.fadeTo

import edu.nornedor.birds.lichen.R
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.ui.AccountAppTrackingViewModel
import edu.nornedor.birds.merlin.accounts.ui.photos.helper.GalleryMode
import edu.nornedor.birds.merlin.accounts.ui.photos.helper.GalleryPreferenceHelper
import edu.nornedor.birds.merlin.accounts.ui.photos.helper.ImageViewer
import edu.nornedor.birds.merlin.util.extensions.isExploreBirdsReferrer
import edu.nornedor.birds.merlin.util.view.GridSpacingItemDecoration

import kotlin.properties.Delegates

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class SpeciesGalleryFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSpeciesGalleryBinding? = null

    /**
     * Throws IllegalStateException if read while the view does not exist.
     */
    private val binding get() = checkNotNull(_binding)

    private var galleryModeHelper: GalleryPreferenceHelper? = null

    private var imageViewer: ImageViewer? = null

    /**
     * Position the stack scrolls to once; it is reset to 0 after use so later rebuilds start at
     * the top.
     */
    private var indexImage: Int = 0

    private val args: SpeciesGalleryFragmentArgs by navArgs()

    private val speciesAccount: SpeciesAccountData get() = args.speciesAccountData

    private lateinit var toggleGalleryMenuItem: MenuItem

    /**
     * The observer runs on every assignment, even with an unchanged value, so each assignment
     * rebuilds the gallery. It saves the mode only when galleryModeHelper is non-null.
     */
    private var galleryMode: GalleryMode by Delegates.observable(GalleryMode.Stack) { _, _, mode ->
        setupGallery()
        galleryModeHelper?.preferredGalleryMode = mode
    }

    /**
     * Scoped to the activity, so referringScreen holds whatever other screens in the same activity
     * stored there.
     */
    private val accountAppTrackingViewModel by sharedViewModel<AccountAppTrackingViewModel>(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    companion object {
        private val ICON_VIEW_STACK = R.drawable.lichen_ic_view_rows
        private val ICON_VIEW_GRID = R.drawable.lichen_ic_view_grid

        @JvmStatic
        fun newInstance() = SpeciesGalleryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSpeciesGalleryBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Supplies the account to the layout's data-binding expressions.
        binding.speciesAccount = args.speciesAccountData

        // Clamps into the photo range: with 5 photos, 9 becomes 4 and -2 becomes 0. With no
        // photos, lastIndex is -1, so the result is still 0.
        indexImage = args.indexImage.coerceAtMost(speciesAccount.photos.lastIndex).coerceAtLeast(0)

        val context = requireContext()
        // The also block runs before the helper is stored in galleryModeHelper. The observer
        // therefore rebuilds the gallery but does not write the just-loaded mode back.
        galleryModeHelper = GalleryPreferenceHelper(context).also {
            galleryMode = it.preferredGalleryMode
        }

        val photos = speciesAccount.photos
        imageViewer = ImageViewer(photos, this)

        setupToolbar()
        setupGallery()
        bindButtons()
    }

    private fun bindButtons() {
        binding.includeTimb.timb.setOnClickListener {
            onThisIsMyBird()
        }
    }

    /**
     * The referrer check takes priority, so the view model's referring screen is used only when
     * the user did not arrive from explore.
     */
    private fun onThisIsMyBird() {
        val observationEntryPoint = if (isExploreBirdsReferrer()) {
             "explore"
        } else {
            accountAppTrackingViewModel.referringScreen
        }
        startActivity(
            IntentFactory.getSaveSightingIntent(
                context = requireContext(),
                speciesCode = speciesAccount.speciesCode,
                referringScreen = observationEntryPoint,
            )
        )
    }

    private fun setupToolbar() {
        binding.galleryToolbar.run {
            setupWithNavController(findNavController())

            inflateMenu(com.labs.merlinbirdid.app.R.menu.species_gallery_menu)

            // The toggle shows the icon of the mode it switches to
            toggleGalleryMenuItem = menu.findItem(com.labs.merlinbirdid.app.R.id.toggle_gallery_type).also {
                it.icon = getDrawable(
                    when (galleryMode) {
                        GalleryMode.Stack -> ICON_VIEW_GRID
                        GalleryMode.Grid -> ICON_VIEW_STACK
                    }
                )
            }

            // Returning false for other items leaves them unhandled by this listener.
            setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    // let runs the toggle, then reports the click as consumed.
                    toggleGalleryMenuItem.itemId -> toggleGallery().let { true }
                    else -> false
                }
            }
        }
    }

    private fun toggleGallery() {
        when (galleryMode) {
            GalleryMode.Stack -> switchToGridMode()
            GalleryMode.Grid -> switchToStackMode()
        }
    }

    /**
     * The icon is set to the grid icon because the toggle now offers grid.
     */
    private fun switchToStackMode() {
        galleryMode = GalleryMode.Stack
        toggleGalleryMenuItem.icon = getDrawable(ICON_VIEW_GRID)
    }

    /**
     * The icon is set to the stack icon because the toggle now offers stack.
     */
    private fun switchToGridMode() {
        galleryMode = GalleryMode.Grid
        toggleGalleryMenuItem.icon = getDrawable(ICON_VIEW_STACK)
    }

    private fun setupGallery() {
        // Fades the list out while the layout manager and adapter are replaced, then fades it back
        // in.
        binding.photos.fadeTo(false)
        if (galleryMode == GalleryMode.Grid) {
            setupGrid()
        } else if (galleryMode == GalleryMode.Stack) {
            setupStack()
        }
        binding.photos.fadeTo(true)
    }

    private fun setupGrid() {

        val recyclerView = binding.photos

        // Clears the decorations first so spacing from an earlier grid setup does not pile up when
        // the user toggles repeatedly.
        removeItemDecorations(recyclerView)

        // The span count 2 must match the 2 passed to GridSpacingItemDecoration below, or the
        // spacing would be computed for the wrong number of columns.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = GridGalleryAdapter(speciesAccount.photos, ::onSingleTap)

        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.space_xs)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing))
    }

    private fun removeItemDecorations(recyclerView: RecyclerView) {
        for (i in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }
    }

    private fun setupStack() {

        val recyclerView = binding.photos

        removeItemDecorations(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = StackGalleryAdapter(speciesAccount.photos, ::onSingleTap)

        // Position 0 is already the top, so a scroll is needed only for a later photo.
        if (indexImage > 0) {
            recyclerView.scrollToPosition(indexImage)
            indexImage = 0
        }
    }

    private fun onSingleTap(position: Int) {
        // Looks up the child view tagged with this position. It is null when no such view is
        // attached, and ImageViewer receives null in that case.
        val viewWithTag: ImageView? = binding.photos.findViewWithTag(position)
        Timber.v("onSingleTap(): $viewWithTag")
        imageViewer?.open(position, viewWithTag)
    }

    /**
     * Returns a nullable Drawable, which is assigned straight to the menu icon.
     */
    private fun getDrawable(@DrawableRes id: Int) = ContextCompat.getDrawable(requireContext(), id)

    /**
     * Drops objects tied to this view so they are not kept past it; they are recreated in
     * onViewCreated.
     */
    override fun onDestroyView() {
        imageViewer = null
        galleryModeHelper = null
        _binding = null
        super.onDestroyView()
    }
}
