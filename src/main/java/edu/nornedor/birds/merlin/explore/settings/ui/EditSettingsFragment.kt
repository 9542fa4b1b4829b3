/*
 * A full-screen dialog edits a working copy of the explore-birds settings and hands it to a shared
 * view model. The view model's initialSettings delivers the available packs and the saved
 * settings, and renderSettings fills the form from them. Each widget listener replaces
 * editSettings with a modified copy, and the observable delegate forwards every new value to
 * onSettingsUpdated, whose settingsState then drives the commit button. Commit passes editSettings
 * to commitSettings before popping the back stack, while cancel and close only pop it. The view
 * groups must be collected in onViewCreated before the first render, because the visibility
 * helpers read those lateinit lists.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.divider.MaterialDivider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentExploreBirdsSettingsBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import com.labs.merlinbirdid.util.format
import com.labs.merlinbirdid.util.getString
import com.labs.merlinbirdid.util.setupSlideFromBottomAnimation
import com.labs.merlinbirdid.util.toDate
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LifeListSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SelectedPack
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel.SettingsState
import edu.nornedor.birds.merlin.location.SelectLocationContract
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class EditSettingsFragment : DialogFragment() {

    /**
     * Set only by the initialSettings observer; onFilterByPacks and renderPacksSettings read it,
     * so they must not run before the first emission.
     */
    private lateinit var availablePacks: List<PackDto>

    // this triggers creation of view model when first accessed
    internal val settingsViewModel: EditSettingsViewModel by sharedViewModel()

    /**
     * Delegates.observable runs its callback on every assignment, even an equal value, so
     * programmatic writes from render code also reach onSettingsUpdated, not only user actions.
     */
    private var editSettings: ExploreBirdsSettings by Delegates.observable(ExploreBirdsSettings()) { _, _, newValue ->
        settingsViewModel.onSettingsUpdated(newValue)
    }

    private var _binding: FragmentExploreBirdsSettingsBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!

    /**
     * Filled in onViewCreated from the constraint groups' referenced ids, so the members of each
     * group can be shown or hidden as one set.
     */
    private lateinit var groupLikelyItems: List<View>
    private lateinit var groupPacksItems: List<View>

    /**
     * Registered while the fragment is constructed, as the activity-result API requires before the
     * fragment starts; a null result leaves the settings unchanged.
     */
    private val selectLocation =
        registerForActivityResult(SelectLocationContract()) { location ->
            Timber.v("selectLocation => $location")
            location?.let {
                editSettings = editSettings.copy(
                    likelyLocation = LikelyLocation.Location(it.name)
                )
                // Redraws the label so the newly chosen name replaces the old text or the prompt.
                renderLikelyLocation()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExploreBirdsSettingsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSlideFromBottomAnimation()
        // The view model observes the view lifecycle, not the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(settingsViewModel)

        initGroupLikelySettings()
        initGroupPacksSettings()
        bindButtons()

        // render the incoming settings
        settingsViewModel.initialSettings.observe(viewLifecycleOwner) {
            // Packs must be stored before renderSettings, which reads them; every emission
            // replaces the whole working copy and discards unsaved edits.
            availablePacks = it.packs
            editSettings = it.settings
            renderSettings()
        }

        settingsViewModel.settingsState.observe(
            viewLifecycleOwner,
            settingsStateObserver
        )
    }

    /**
     * Remembers the last count label, so states other than Valid and Loading keep showing it on
     * the disabled button.
     */
    private var lastValidCommitButtonText = ""

    /**
     * For example, Valid with count 42 enables the button and shows the show_birds text with 42.
     * Loading shows the ellipsis, clears the text and disables the button. Any other state
     * disables it and restores lastValidCommitButtonText.
     */
    private val settingsStateObserver = Observer<SettingsState> {
        Timber.v("settingsStateObserver => $it")
        binding.ellipsis.isVisible = it is SettingsState.Loading
        binding.commit.isEnabled = it is SettingsState.Valid

        when (it) {
            is SettingsState.Valid -> {
                val t = getString(R.string.show_birds, it.count)
                lastValidCommitButtonText = t
                binding.commit.text = t
            }
            is SettingsState.Loading -> {
                binding.commit.text = null
            }
            else -> binding.commit.text = lastValidCommitButtonText
        }
    }

    private fun bindButtons() {
        binding.commit.setOnClickListener { close(true) }
        binding.cancel.setOnClickListener { close(false) }
        binding.close.setOnClickListener { close(false) }
    }

    /**
     * Settings reach the view model only on commit; both paths leave by popping the back stack.
     */
    private fun close(commitChanges: Boolean) {
        Timber.v("close(): $commitChanges")
        if (commitChanges) {
            settingsViewModel.commitSettings(editSettings)
        }
        findNavController().popBackStack()
    }

    private fun initGroupLikelySettings() {
        groupLikelyItems = with(binding) {
            groupLikelySettings.referencedIds
                .map {
                    root.findViewById<View>(it)
                }
        }
    }

    private fun initGroupPacksSettings() {
        groupPacksItems = with(binding) {
            groupPacksSettings.referencedIds
                .map {
                    root.findViewById<View>(it)
                }
        }
    }

    private fun renderSettings() {
        // The listener is detached so that the programmatic check() below does not call
        // onFilterByChosen, which would call renderSettings again.
        binding.radioGroupFilterBy.setOnCheckedChangeListener(null)

        when (editSettings.filter) {
            is FilterBy.Likely -> onFilterByLikely()
            is FilterBy.Packs -> onFilterByPacks()
        }
        binding.radioGroupFilterBy
            .setOnCheckedChangeListener { _, checkedId -> onFilterByChosen(checkedId) }

        renderLifeListSettings()

        // The settings container is revealed only after the first complete render.
        binding.settings.visibility = View.VISIBLE
    }

    private fun onFilterByLikely() {
        setVisibility(groupPacksItems, false)
        setVisibility(groupLikelyItems, true)
        binding.radioGroupFilterBy.check(binding.rbLikely.id)
        renderLikelyBirdsSettings()
    }

    private fun setVisibility(items: List<View>, visible: Boolean) {
        items.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    private fun onFilterByPacks() {
        setVisibility(groupLikelyItems, false)

        // With zero or one pack the checklist stays hidden and renderPacksSettings is skipped, so
        // the pack filter is not pruned or changed here.
        val showPacks = availablePacks.size > 1
        setVisibility(groupPacksItems, showPacks)

        with(binding) {
            checkAllPacks.visibility = if (showPacks) View.VISIBLE else View.GONE
            divider3.visibility = if (showPacks) View.VISIBLE else View.GONE
        }

        binding.radioGroupFilterBy.check(binding.rbPacks.id)

        if (showPacks) {
            renderPacksSettings()
        }

        // Runs for the pack filter even when the checklist is hidden, so the sort order is always
        // coerced.
        processPacksSortBy()
    }

    private fun renderPacksSettings() {
        // The checklist is rebuilt from scratch on every render, so old boxes and their listeners
        // are dropped.
        binding.packs.removeAllViews()
        val packFilter = editSettings.packFilter

        val setOfAllPacks = availablePacks.map { it.id }

        // Boxes are ordered by display name; each tag records the pack id and name for decoding
        // later.
        val checkBoxes = availablePacks.map {
            createCheckBox(it)
                .apply {
                    tag = toTag(it)
                }
        }
            .sortedBy { it.text.toString() }

        // isChecked is assigned before the listener is attached, so the initial state does not
        // fire it.
        binding.checkAllPacks.apply {
            isChecked = packFilter is PackFilter.AllPacks
            visibility = View.VISIBLE
            setOnCheckedChangeListener { checkBox, isChecked ->
                if (isChecked) {
                    // Clearing each pack box fires its own listener, which removes that pack;
                    // AllPacks is written only after that, so it is the final value.
                    getPacksCheckBoxes().forEach { it.isChecked = false }
                    editSettings = editSettings.copy(
                        packFilter = PackFilter.AllPacks
                    )
                } else {
                    // True when the filter is AllPacks, has a null list or has an empty list, and
                    // only then is unchecking refused by re-checking the box and keeping AllPacks.
                    val emptySelection = (editSettings.packFilter as? PackFilter.Packs)
                        ?.packs?.isEmpty() != false

                    if (emptySelection) {
                        editSettings = editSettings.copy(
                            packFilter = PackFilter.AllPacks
                        )
                    }
                    checkBox.isChecked = emptySelection
                }
            }
        }

        // Saved pack ids that still exist; for example, saved [a, x] with available [a, b] gives
        // [a], so only box a is checked.
        val cachePacks = (packFilter as? PackFilter.Packs)?.packs
            ?.filter { setOfAllPacks.contains(it.packId) }
            ?.map { it.packId }
            ?: emptyList()

        if (packFilter is PackFilter.Packs) {
            val kept = packFilter.packs?.filter { setOfAllPacks.contains(it.packId) } ?: emptyList()
            // Rewrites the filter only when something was dropped, so an unchanged selection is
            // not reassigned here.
            if (kept.size != (packFilter.packs?.size ?: 0)) {
                editSettings = editSettings.copy(packFilter = PackFilter.Packs(kept))
                // With no saved pack left, "all packs" is checked, which restores AllPacks.
                if (kept.isEmpty()) binding.checkAllPacks.isChecked = true
            }
        }

        checkBoxes.forEachIndexed { index, it ->
            val packId = (it.tag as? String)?.fromTagToPackIdAndName()?.first ?: ""
            // Setting isChecked fires the box's listener, so each checked box re-adds its pack to
            // editSettings and unchecks the all-packs box.
            it.isChecked = cachePacks.contains(packId)

            // A separator goes before the first box and between boxes, never after the last: for
            // three boxes that gives separator, A, separator, B, separator, C.
            if (index == 0) {
                binding.packs.addView(createPackSeparator())
            }

            binding.packs.addView(it)

            if (index < checkBoxes.size - 1) {
                binding.packs.addView(createPackSeparator())
            }
        }
    }

    private fun processPacksSortBy() {
        // The pack filter allows only Alphabetic and Family; MostLikely or FamilyMostLikely
        // becomes Family, and the copy is always assigned.
        val sortBy = when (editSettings.sortBy) {
            SortBy.Alphabetic, SortBy.Family -> editSettings.sortBy
            else -> SortBy.Family // default
        }
        editSettings = editSettings.copy(sortBy = sortBy)

        renderSortBy()
    }

    private fun getPacksCheckBoxes(): Iterable<MaterialCheckBox> {
        return binding.packs.children.asIterable().filterIsInstance<MaterialCheckBox>()
    }

    /**
     * Encoding and decoding must use the same separator; split yields extra parts if the id or
     * name contains it, and only the first two parts are kept.
     */
    private fun toTag(pack: PackDto) = "${pack.id}_###_${pack.name}"

    private fun String.fromTagToPackIdAndName(): Pair<String, String> {
        val values = split("_###_")
        return Pair(
            first = values.firstOrNull() ?: "",
            second = values.getOrNull(1) ?: "",
        )
    }

    private fun renderLikelyBirdsSettings() {
        renderLikelyLocation()
        renderLikelyDate()
        renderSortBy()
    }

    private fun renderSortBy() {
        val sortBy = editSettings.sortBy

        with(binding) {
            // Detached while the buttons are set from the settings, so that these programmatic
            // checks do not write sortBy back.
            radioGroupSortBy.setOnCheckedChangeListener(null)

            rbMostLikely.isChecked = sortBy is SortBy.MostLikely
            rbFamily.isChecked = sortBy is SortBy.Family
            rbFamilyMostLikely.isChecked = sortBy is SortBy.FamilyMostLikely
            rbAlphabetic.isChecked = sortBy is SortBy.Alphabetic

            radioGroupSortBy.setOnCheckedChangeListener { _, checkedId ->
                val defaultSortBy = when (editSettings.filter) {
                    FilterBy.Likely -> SortBy.MostLikely
                    FilterBy.Packs -> SortBy.Family
                }
                val sortBy = mapOf(
                    rbMostLikely.id to SortBy.MostLikely,
                    rbFamily.id to SortBy.Family,
                    rbFamilyMostLikely.id to SortBy.FamilyMostLikely,
                    rbAlphabetic.id to SortBy.Alphabetic
                )[checkedId] ?: defaultSortBy

                editSettings = editSettings.copy(sortBy = sortBy)
            }
        }
    }

    private fun renderLikelyDate() {
        val likelyDate = editSettings.likelyDate

        // The picker opens on today's local midnight unless a specific day is saved; the click
        // listener captures the value computed here.
        var commonDateArg = LocalDate.now().toTimestamp()

        val text: String
        var dateText: String

        val dateView = binding.date
        when (likelyDate) {
            is LikelyDate.Day -> {
                dateText = likelyDate.date.format()
                commonDateArg = likelyDate.date.toTimestamp()
                text = dateText
            }
            is LikelyDate.Today -> {
                dateText = dateView.getString(R.string.today)
                text = dateText
            }
            else -> {
                dateText = dateView.getString(R.string.year_round)
                text = dateText
            }
        }

        dateView.apply {
            this.text = text

            setOnClickListener {
                showDateMenu(commonDateArg)
            }
        }
    }

    private fun onDateSelected(selection: Long?) {
        // A null selection is ignored and leaves the settings and label unchanged.
        if (selection != null) {
            val likelyDate = LikelyDate.fromTimestamp(selection)
            editSettings = editSettings.copy(likelyDate = likelyDate)

            renderLikelyDate()
        }
    }

    /**
     * Kept so that opening the menu again first dismisses the previous popup.
     */
    private var datePopupMenu: PopupMenu? = null

    private fun showDateMenu(selectedTimestamp: Long) {
        datePopupMenu?.dismiss()

        datePopupMenu = PopupMenu(
            requireContext(), binding.date, Gravity.END
        ).apply {
            menuInflater.inflate(R.menu.explore_birds_settings_date_menu, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.option_specific_date ->
                        launchDatePicker(selectedTimestamp.millisToLocalDate())
                    // Today and year-round pass the extreme Long values through onDateSelected, so
                    // LikelyDate.fromTimestamp decides the resulting date kind.
                    R.id.option_today -> onDateSelected(Long.MAX_VALUE)
                    R.id.option_year_round -> onDateSelected(Long.MIN_VALUE)
                }
                true
            }
        }

        datePopupMenu?.show()
    }

    private fun launchDatePicker(date: LocalDate) {
        // Only the positive button feeds back into onDateSelected; dismissing the picker changes
        // nothing.
        val picker = MaterialDatePicker.Builder
            .datePicker()
            .setSelection(date.toDate().time).build()

        picker.addOnPositiveButtonClickListener {
            onDateSelected(it)
        }

        picker.show(childFragmentManager, "datePicker")
    }

    /**
     * Midnight of this date in the device zone as epoch milliseconds; the same date yields
     * different values in different zones.
     */
    private fun LocalDate.toTimestamp() = this.atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    /**
     * Shows the saved location name or the choose-location prompt; tapping always launches
     * location selection with no input, and the returned view is not used by callers.
     */
    private fun renderLikelyLocation(): TextView {
        var name: String? = null
        return binding.location.apply {
            val ll = editSettings.likelyLocation
            Timber.v("renderLikelyLocation(): $ll")
            text =
                if (ll is LikelyLocation.Location) {
                    name = ll.locationName
                    name
                } else {
                    getString(R.string.choose_location)
                }

            Timber.v("renderLikelyLocation(): $name")
            setOnClickListener {
                Timber.v("location click listener - name = $name")
                selectLocation.launch(null)
            }
        }
    }

    private fun onFilterByChosen(@IdRes checkedId: Int) {
        Timber.v("onFilterByChosen()")
        // Any id other than the likely button counts as the pack filter.
        val newFilterBy: FilterBy = if (checkedId == binding.rbLikely.id) {
            FilterBy.Likely
        } else {
            FilterBy.Packs
        }

        // Re-rendering only on a real change stops the check() calls inside renderSettings from
        // looping back here.
        if (newFilterBy != editSettings.filter) {
            editSettings = editSettings.copy(filter = newFilterBy)
            renderSettings()
        }
    }

    private fun renderLifeListSettings() {
        val settings = editSettings.lifeListSettings

        // isChecked is set before the listener is attached, and each toggle replaces the whole
        // LifeListSettings with a new one.
        with(binding) {
            hideLifelist.apply {
                isChecked = settings.hideLifeList
                setOnCheckedChangeListener { _, isChecked ->
                    editSettings = editSettings.copy(
                        lifeListSettings = LifeListSettings(isChecked)
                    )
                }
            }
        }
    }

    /**
     * Checking a box puts its pack first, then the other selected packs without a duplicate id,
     * and unchecks all-packs. For example, [a, b] plus c gives [c, a, b], and unchecking a then
     * gives [c, b]. If the filter was not Packs, unchecking yields an empty Packs.
     */
    private fun createCheckBox(pack: PackDto) = MaterialCheckBox(requireContext()).apply {
        id = createCheckBoxId(pack)
        text = pack.name
        setOnCheckedChangeListener { _, isChecked ->
            val selectedPack = pack.toSelectedPack()
            if (isChecked) {
                val list = mutableListOf<SelectedPack>()
                list.add(selectedPack)

                // add other checked items which are not the item being checked
                (editSettings.packFilter as? PackFilter.Packs)
                    ?.packs?.forEach {
                        if (it.packId != selectedPack.packId) {
                            list.add(it)
                        }
                    }

                editSettings = editSettings.copy(
                    packFilter = PackFilter.Packs(list)
                )

                binding.checkAllPacks.isChecked = false
            } else {
                // just remove the item
                val filtered = (editSettings.packFilter as? PackFilter.Packs)
                    ?.packs?.toMutableList()

                filtered?.removeIf { it.packId == selectedPack.packId }

                editSettings = editSettings.copy(
                    packFilter = PackFilter.Packs(filtered ?: emptyList())
                )
            }
        }
    }

    private fun createPackSeparator(): View = MaterialDivider(requireContext()).apply {
        // Inset from the start so the separators line up with the indented checklist.
        dividerInsetStart = context.resources.getDimensionPixelSize(R.dimen.explore_birds_divider_inset1)
    }

    /**
     * Derived from the pack id's hash, so the same pack gets the same view id on every rebuild.
     */
    private fun createCheckBoxId(pack: PackDto) = abs(pack.id.hashCode())

    private fun PackDto.toSelectedPack() = SelectedPack(id, name)

    /**
     * The binding is cleared so views are not held after destruction; the binding getter must not
     * be used after this point.
     */
    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        lifecycle.removeObserver(settingsViewModel)
        _binding = null
        super.onDestroyView()
    }

    /**
     * Makes the dialog use the full-screen dialog theme.
     */
    override fun getTheme() = R.style.Theme_Merlin_Dialog_FullScreen

    companion object {
        /**
         * Takes no arguments, because the fragment gets its state from the shared view model.
         */
        fun newInstance() = EditSettingsFragment()
    }
}
