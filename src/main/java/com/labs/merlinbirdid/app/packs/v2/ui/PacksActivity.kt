/*
 * Hosts the bird packs screen and picks one of three layouts from the launching intent: a
 * pack-details deep link fragment, a pack list filtered by bird, or the tabbed pager.
 * ManifestViewModel drives shared state through LiveData: its loading flag shows the swipe
 * spinner, and its search text feeds the query property, whose setter swaps the tabs for a search
 * results fragment and back. Text typed in the toolbar SearchView flows through a debounced Rx
 * chain into the view model's name filter. The current query is saved across recreation and
 * replayed into the search view once the options menu is built.
 */
package com.labs.merlinbirdid.app.packs.v2.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.ActivityPacksV2Binding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackDetailsActivity
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard

import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import edu.nornedor.birds.merlin.packs.ui.list.AllPacksTabFragment
import edu.nornedor.birds.merlin.packs.ui.list.BirdPacksAdapter
import edu.nornedor.birds.merlin.packs.ui.list.PackDetailsDeepLinkFragment
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

@Suppress("DEPRECATION")
@Deprecated("")
class PacksActivity : BaseBottomNavBarActivity(), BirdPacksAdapter.Interaction {

    companion object {

        /**
         * Intent extra keys and the action string. onCreateUi reads EXTRA_FILTER_PACK_IDS and
         * ACTION_OPEN_PACK_DETAILS to choose the layout. EXTRA_QUERY is both the saved-state key
         * and the extra handed to PackDetailsActivity.
         */
        const val EXTRA_FILTER_PACK_IDS = "packIds"
        const val EXTRA_FILTER_SPECIES_CODE = "speciesCode"
        const val EXTRA_QUERY = "query"
        const val ACTION_OPEN_PACK_DETAILS = "openPackDetails"
        const val DEEP_LINK_PACK_ID_PARAM = "packId"

        /**
         * Builds an intent with no action, so onCreateUi skips the deep link branch and shows the
         * filtered layout because the pack ids extra is present. The list is copied into an
         * ArrayList because putStringArrayListExtra accepts only that type.
         */
        @JvmStatic
        fun intentPacksForSpecies(context: Context, packIds: List<String>, speciesCode: String) =
                DeepLinkIntents.defaultIntent(context).apply {
                    putStringArrayListExtra(EXTRA_FILTER_PACK_IDS, ArrayList<String>().apply { addAll(packIds) })
                    putExtra(EXTRA_FILTER_SPECIES_CODE, speciesCode)
                }
    }

    object DeepLinkIntents {

        fun defaultIntent(context: Context) =
                Intent(context, PacksActivity::class.java)

        /**
         * Sets ACTION_OPEN_PACK_DETAILS, which makes isPackIdDeepLink true. The caller still has
         * to add the packId extra; otherwise packIdDeepLink reads as an empty string.
         */
        fun intentPackDetails(context: Context) =
                defaultIntent(context).setAction(ACTION_OPEN_PACK_DETAILS)
    }

    /**
     * True while the query holds non-blank text; it is set only by the query setter.
     */
    var searching = false

    private val cameFromOnboarding: Boolean
        get() = intent.getBooleanExtra("referrerPackOnboarding", false)

    private val speciesCode: String
        get() = intent.getStringExtra(EXTRA_FILTER_SPECIES_CODE) ?: ""

    private val disposables by lazy { CompositeDisposable() }

    private val manifestViewModel by lazy {
        ViewModelProviders.of(this).get(ManifestViewModel::class.java)
    }

    private val packIdDeepLink: String
        get() = intent.getStringExtra(DEEP_LINK_PACK_ID_PARAM) ?: ""

    private val isPackIdDeepLink: Boolean
        get() = intent.action == ACTION_OPEN_PACK_DETAILS

    private lateinit var binding: ActivityPacksV2Binding

    private lateinit var searchView: SearchView

    private var restoredQuery: String = ""

    /**
     * configSwipe disables the swipe container, so this refreshing spinner is only a loading
     * indicator mirrored from the view model and is never started by a user pull.
     */
    private var loadingManifest = false
        set(value) {
            field = value
            binding.swipeContainer.isRefreshing = value
        }

    /**
     * Compares the old value, still in the field, with the new one so the layout changes only on a
     * transition. Example: old "" and new "robin" make searching true and call setSearchResultsUi.
     * Old "robin" and new "" call cancelSearchResultsUi. A change from "robin" to "robins" leaves
     * the layout as it is.
     */
    private var query = ""
        set(value) {
            searching = !value.isNullOrBlank()
            if (query.isBlank()) {
                if (searching) {
                    setSearchResultsUi()
                }
            } else if (!searching) {
                cancelSearchResultsUi()
            }
            // The field is assigned last so that the checks above still see the previous query.
            field = value
        }

    private var searchResultsFragment: AllPacksTabFragment? = null

    /**
     * Guards against subscribing the search view twice. The first press of the search menu item
     * subscribes, and later presses call onSearchRequested.
     */
    private var searchSubscribed = false

    private val pageChangedCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before the observers are attached because the loadingManifest and
        // query setters touch its views as soon as LiveData delivers a value.
        binding = ActivityPacksV2Binding.bind(findViewById(R.id.container))
        setupToolbar()
        configSwipe()
        observeLoading()
        observeSearchText()
        onCreateUi()
    }

    override fun onPause() {
        if (isFinishing) {
            // Plays the exit slide only when the activity is really closing, not when it is merely
            // paused.
            overridePendingTransition(R.anim.stay, R.anim.slide_right)
        }
        super.onPause()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.also { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                title = getString(R.string.bird_packs)
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Kept until onCreateOptionsMenu runs, because the SearchView it is replayed into exists
        // only after the menu is inflated.
        restoredQuery = savedInstanceState.getString(EXTRA_QUERY) ?: ""
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun configSwipe() {
        binding.swipeContainer.apply {
            isEnabled = false
            setColorSchemeResources(
                    R.color.merlin_green,
                    R.color.md_material_blue_600,
                    R.color.merlin_orange
            )
        }
    }

    private fun observeLoading() {
        manifestViewModel.loading.observe(this) {
            loadingManifest = it
        }
    }

    private fun observeSearchText() {
        manifestViewModel.searchText.observe(this) {
            query = it
        }
    }

    private fun onCreateUi() {
        Timber.v("onCreateUi()")
        // The deep link action is checked first, so an intent carrying both the action and pack
        // ids shows the deep link fragment.
        when {
            isPackIdDeepLink -> {
                Timber.v("onCreateUi(): ACTION_OPEN_PACK_DETAILS")
                setShowPackDetailsDeepLinkUi()
            }
            intent.hasExtra(EXTRA_FILTER_PACK_IDS) -> {
                setFilteredByBirdUi()
            }
            else -> {
                onCreateViewPager()
                setInitialTab()
            }
        }
        Timber.v("onCreateUi(): TEST = ${intent.getStringExtra("test")}")
    }

    private fun setShowPackDetailsDeepLinkUi() {
        Timber.v("setShowPackDetailsDeepLinkUi(): $packIdDeepLink")
        supportFragmentManager.beginTransaction()
                .replace(R.id.filter_results_placeholder,
                        PackDetailsDeepLinkFragment.newInstance(packIdDeepLink)
                ).commit()
        binding.tabs.visibility = View.GONE
        binding.viewpager.visibility = View.GONE
        binding.filterResultsPlaceholder.visibility = View.VISIBLE
    }

    private fun setFilteredByBirdUi() {
        binding.tabs.visibility = View.GONE
        binding.viewpager.visibility = View.GONE
        binding.filterResultsPlaceholder.visibility = View.VISIBLE
    }

    private fun setSearchResultsUi() {
        // The results fragment is created once and reused for later searches; after that, only
        // view visibility is toggled.
        if (searchResultsFragment == null) {
            searchResultsFragment = AllPacksTabFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.filter_results_placeholder, searchResultsFragment!!)
                commit()
            }
        }
        binding.tabs.visibility = View.GONE
        binding.viewpager.visibility = View.GONE
        binding.filterResultsPlaceholder.visibility = View.VISIBLE
    }

    private fun setInitialTab() {
        binding.filterResultsPlaceholder.visibility = View.GONE
        binding.tabs.visibility = View.VISIBLE
        binding.viewpager.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        binding.viewpager.unregisterOnPageChangeCallback(pageChangedCallback)
        // Disposes the search subscription so it stops calling back into this activity after it is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }

    fun onOpenSettingsClick(view: View) {
        // Opens this app's system details page in a new task and then closes this screen.
        val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.also {
            menuInflater.inflate(R.menu.packs_menu, it)

            searchView = (menu.findItem(R.id.action_search).actionView as SearchView)

            restoreSearchResults(menu.findItem(R.id.action_search), restoredQuery)
        }

        return true
    }

    private fun restoreSearchResults(searchItem: MenuItem, query: String) {
        if (query.isNotBlank()) {
            // Going through onOptionsItemSelected subscribes the Rx search chain before setQuery
            // runs, so the restored text is filtered the same way as typed text.
            onOptionsItemSelected(searchItem)
            searchItem.expandActionView()
            (searchItem.actionView as SearchView).apply {
                setQuery(query, true)
                clearFocus()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_search -> {
                if (searchSubscribed.not()) {
                    subscribeSearchView()
                    searchSubscribed = true
                } else {
                    onSearchRequested()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each emitted pair carries the text first and a flag second. After a 300 ms debounce, a true
     * flag hides the keyboard on the main thread, and then the text is filtered on a computation
     * thread. Example: typing "o", "ow" and "owl" within 300 ms sends only "owl" to filterByName.
     * The subscription is held in disposables.
     */
    private fun subscribeSearchView() {
        RxSearchObservable
                .fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it.second) {
                        hideSoftKeyboard(this)
                    }
                }
                .map { it.first }
                .observeOn(Schedulers.computation())
                .doOnNext {
                    manifestViewModel.filterByName(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    // After an error the stream ends, so the search view is subscribed again and
                    // later text is still filtered.
                    Timber.w(it, "Error searching packs")
                    val message = getString(R.string.generic_error)
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    subscribeSearchView()
                })
                .also { disposables.add(it) }
    }

    override fun onPackClick(item: PackDto) {
        Timber.v("onPackClick(): $item")
        openPackDetails(item)
    }

    override fun onPackInstallClick(item: PackDto) {
        TODO("Not yet implemented")
    }

    private fun openPackDetails(pack: PackDto) {
        startActivity(Intent(this, PackDetailsActivity::class.java).apply {
            putExtra("pack.v2", pack)
            // Passes the current search text to the details screen along with the pack.
            putExtra(EXTRA_QUERY, query)
        })
        // Slides the details screen in while this one stays put, matching the slide_right exit
        // used in onPause.
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
    }

    /**
     * Dropping the filter extras makes onCreateUi fall through to the tabbed layout, unless the
     * intent also carries the deep link action.
     */
    fun onCancelPackFilter(view: View) {
        // Reset page on onCreateUi()
        val intent = intent
        intent.removeExtra(EXTRA_FILTER_PACK_IDS)
        intent.removeExtra(EXTRA_FILTER_SPECIES_CODE)
        onCreateUi()
    }

    fun onUnsuccessfulPackDeepLink() {
        val intent = intent
        // Clearing the action makes isPackIdDeepLink false. onCreateUi then shows the filtered
        // list if pack ids are present, and the tabs otherwise.
        intent.action = ""
        intent.removeExtra(DEEP_LINK_PACK_ID_PARAM)
        onCreateUi()
    }

    fun onViewAllPacksClick(view: View) {
    }

    /**
     * Called when user cancels search bar
     */
    private fun cancelSearchResultsUi() {
        binding.tabs.visibility = View.VISIBLE
        binding.viewpager.visibility = View.VISIBLE
        binding.filterResultsPlaceholder.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.d("onSaveInstanceState(): $query")
        // Saves the live query so that a recreated activity can read it back into restoredQuery
        // and replay it.
        outState.putString(EXTRA_QUERY, query)
        super.onSaveInstanceState(outState)
    }

    private fun onCreateViewPager() {
    }

    override fun getLayout() = R.layout.activity_packs_v2
    override fun getMyBottomNavItemId() = R.id.navigation_settings
}
