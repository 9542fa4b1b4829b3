/*
 * Shows the app's languages as a list and switches the app locale when the user picks a different
 * one. Language data comes from the shared SettingsViewModel's languageInfo LiveData, which is
 * observed once the view exists. Each update rebuilds the LanguageItem rows, checking the one
 * matching the pending choice, or else the current app locale, and attaches a fresh adapter. A
 * pick is stored in tempLocale, which survives instance-state restoration. For a new locale, the
 * fragment pops itself before asking LanguageManager to apply it.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentLanguagesBinding
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.settings.ui.SettingsViewModel
import edu.nornedor.birds.merlin.settings.ui.data.LanguageInfo
import edu.nornedor.birds.merlin.settings.ui.languages.LangItemAdapter
import edu.nornedor.birds.merlin.settings.ui.languages.LanguageItem
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Select the app language
 */
class AppLanguageFragment : Fragment() {

    private val settingsViewModel by sharedViewModel<SettingsViewModel>()
    private var availableLanguages = emptyList<LanguageItem>()
    private var _binding: FragmentLanguagesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * The user's latest pick; null or blank means the check mark follows the app locale.
     */
    private var tempLocale: String? = null

    private val appLocale: String
        get() = LanguageManager.getAppLocaleString()

    // Observers ==========================================================================

    private val langInfoObserver = Observer<LanguageInfo> { info ->
        val selectedLanguage = if (tempLocale.isNullOrBlank()) appLocale else tempLocale!!
        availableLanguages = info.availableAppLanguages.map {
            val code = it.first
            val locale = it.second
            // A row is checked when its locale string equals selectedLanguage, e.g. with
            // tempLocale "fr" only "fr" rows are checked, whatever the app locale is.
            LanguageItem(code, locale, locale == selectedLanguage)
        }
        displayList()
    }

    // Display list update =================================================================

    private fun displayList() {
        // A new adapter is built on every update instead of refreshing the old one.
        val adapter = LangItemAdapter(availableLanguages) {
            onLanguageSelected(it)
        }
        binding.list.adapter = adapter
    }

    /**
     * Set the user's selected configuration locale to [lang]
     */
    private fun onLanguageSelected(lang: LanguageItem) {
        tempLocale = lang.locale
        // Picking the locale already in use only records it and stays on this screen.
        if (tempLocale != appLocale) {
            // If the locale has changed, pop back the nav stack first,
            // the language resource change will cause the app to
            // reload this nav graph.
            navigateBack()
            LanguageManager.setAppLocale(lang.locale)
        }
    }

    // Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLanguagesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        savedInstanceState?.let {
            // Restored before the observer is registered, so the first list already checks the
            // pending choice.
            tempLocale = it.getString(KEY_TEMP_LOCALE)
        }
        // Ties the ViewModel's lifecycle callbacks to the view lifecycle, not to the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(settingsViewModel)
        settingsViewModel.languageInfo.observe(viewLifecycleOwner, langInfoObserver)
        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            title = getString(R.string.app_language)
            setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
            setNavigationOnClickListener { navigateBack() }
        }
    }

    private fun navigateBack(): Boolean {
        // Returns whether a destination was popped; both callers ignore it.
        return findNavController().popBackStack()
    }

    override fun onDestroyView() {
        // Drops the view reference so the destroyed view is not retained.
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_TEMP_LOCALE, tempLocale)
        super.onSaveInstanceState(outState)
    }

    private companion object {
        private const val KEY_TEMP_LOCALE = "appLocale"
    }
}
