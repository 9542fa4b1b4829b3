/*
 * Lists the available common-name languages from the shared SettingsViewModel and marks one as
 * selected: the pending choice if there is one, otherwise the stored preference. Picking a
 * different locale passes it to TaxonomyUpdateHelper, which is built with this fragment's three
 * callbacks. On success the locale is written to default shared preferences, logged, and the
 * screen pops back. On cancel or failure the selection reverts to the stored locale. The pending
 * choice is kept across recreation through the instance state bundle.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.commonname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.databinding.FragmentLanguagesBinding
import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.merlin.settings.ui.SettingsViewModel
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import edu.nornedor.birds.merlin.settings.ui.data.LanguageInfo
import edu.nornedor.birds.merlin.settings.ui.languages.LangItemAdapter
import edu.nornedor.birds.merlin.settings.ui.languages.LanguageItem
import edu.nornedor.birds.merlin.settings.ui.languages.TaxonomyUpdateHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class CommonNameLanguageFragment : Fragment() {

    private var _binding: FragmentLanguagesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Locale the user picked that is not yet persisted; null until a pick is made or a saved value
     * is restored.
     */
    private var tempLocale: String? = null
    private var availableLanguages: List<LanguageItem> = listOf()

    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    private val prefKey by lazy { requireContext().getString(edu.nornedor.birds.ebird.R.string.preference_taxonomy_language) }

    private val settingsViewModel by sharedViewModel<SettingsViewModel>()
    private val taxonomyUpdateViewModel by sharedViewModel<TaxonomyUpdateViewModel>()
    /**
     * Created lazily, on the first selection that differs from the stored locale.
     */
    private val taxonomyUpdateHelper by lazy {
        TaxonomyUpdateHelper(
            this,
            ::onTaxonomyUpdated,
            ::onTaxonomyUpdateCancelled,
            ::onTaxonomyUpdateFailed,
            taxonomyUpdateViewModel
        )
    }

    /**
     * Falls back to "en_US" when nothing is stored.
     */
    private val persistedLocale: String
        get() = preferences.getString(prefKey, "en_US") ?: "en_US"

    /**
     * Rebuilds the whole list on each emission; the selected item is the one whose second value
     * equals the chosen locale, e.g. with tempLocale "de" only the pair whose second is "de" is
     * marked.
     */
    private val langInfoObserver = Observer<LanguageInfo> { info ->
        val selected = if (tempLocale.isNullOrBlank()) persistedLocale else tempLocale
        availableLanguages = info.availableCommonNameLanguages.map {
            LanguageItem(
                it.first,
                it.second,
                it.second == selected
            )
        }
        displayList()
    }

    private fun displayList() {
        // Builds a new adapter each time instead of updating the existing one, so reverted
        // selections show immediately.
        val adapter = LangItemAdapter(availableLanguages, ::onLanguageSelected)
        binding.list.adapter = adapter
    }

    private fun scrollToSelected() {
        val pos = availableLanguages.indexOfFirst { it.isSelected }
        // indexOfFirst gives -1 when no item is selected, and then no scroll happens.
        if (pos > -1) binding.list.scrollToPosition(pos)
    }

    private fun onLanguageSelected(language: LanguageItem) {
        tempLocale = language.locale
        // Choosing the already-stored locale only records it and starts no taxonomy update.
        if (tempLocale != persistedLocale)
            taxonomyUpdateHelper.onCommonNameLanguageChanged(language.locale)
    }


    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLanguagesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // Restores the pending choice before observing, so the first list build marks it instead
        // of the stored locale.
        if (null != savedInstanceState)
            tempLocale = savedInstanceState.getString(KEY_TEMP_LOCALE)

        viewLifecycleOwner.lifecycle.addObserver(settingsViewModel)
        settingsViewModel.languageInfo.observe(viewLifecycleOwner, langInfoObserver)

        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun setupToolbar() = binding.toolbar.apply {
        title = getString(com.labs.merlinbirdid.app.R.string.common_name_language)
        setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
        setNavigationOnClickListener { navigateBack() }
    }

    private fun onTaxonomyUpdated(locale: String) {
        // A blank locale is ignored: nothing is saved and the screen stays open.
        if (locale.isNotBlank()) {
            preferences.edit { putString(prefKey, locale) }
            AppTracking.logCommonNameLanguage(locale)
            navigateBack()
        }
    }

    private fun navigateBack() = findNavController().popBackStack()

    private fun onTaxonomyUpdateCancelled() {
        Timber.v("onTaxonomyUpdateCancelled()")
        // Resets the pending choice so later emissions and saved state use the stored locale
        // again.
        tempLocale = persistedLocale
        availableLanguages = availableLanguages.map {
            it.copy(isSelected = it.locale == persistedLocale)
        }
        displayList()
        scrollToSelected()
    }

    private fun onTaxonomyUpdateFailed() {
        Timber.v("onTaxonomyUpdateFailed()")
        // A failure is handled exactly like a cancellation.
        onTaxonomyUpdateCancelled()
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not hold views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_TEMP_LOCALE, tempLocale)
        super.onSaveInstanceState(outState)
    }

    // endregion Lifecycle

    companion object {
        private const val KEY_TEMP_LOCALE = "tempLocale"
    }
}
