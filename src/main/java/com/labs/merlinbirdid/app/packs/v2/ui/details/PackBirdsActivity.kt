/*
 * Shows the birds of one pack in a list, with a search box in the toolbar. The pack comes from
 * saved state or the launching intent. The view model supplies the species list, which goes to the
 * adapter, and the list size sets the bird count. Typed queries pass through a debounced stream
 * into viewModel.search, and the view model's searchText feeds back into query. The query is saved
 * when the activity is recreated and is replayed into the search view once the menu is built.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.ActivityPackBirdListBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.RxSearchObservable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PackBirdsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPackBirdListBinding
    private lateinit var pack: PackDto
    private lateinit var searchView: SearchView
    /**
     * True while query is non-blank; the query setter updates it before any UI switch.
     */
    private var searching = false
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val viewModel by viewModel<PackBirdsViewModel>()
    private var query: String = ""
        set(value) {
            searching = value.isNotBlank()
            if (field.isBlank()) {
                if (searching) setSearchResultsUi()
            } else if (!searching) {
                cancelSearchResultsUi()
            }
            field = value
        }
    /**
     * Set by onRestoreInstanceState and read when the options menu is built; it stays empty on a
     * fresh start, so nothing is replayed.
     */
    private var restoredQuery: String = ""
    /**
     * Guards against subscribing the search view twice, which would run every query twice.
     */
    private var searchSubscribed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before bindPack and observeData, which both read the lateinit pack.
        setPack(savedInstanceState)
        binding = ActivityPackBirdListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindPack()
        initRecyclerView()
        observeData()
        observeSearchText()
    }

    /**
     * Each value goes through the query setter, so text coming from the view model also drives the
     * search UI transitions.
     */
    private fun observeSearchText() = viewModel
        .searchText
        .observe(this, Observer { query = it })

    private fun observeData() {
        // initRecyclerView sets the adapter before this observer is registered; the nullable cast
        // skips the swap if no adapter is present.
        viewModel.getSpeciesForPack(pack.id)
            .observe(this, Observer<List<BirdListItemDto>> {
                Timber.v("observeData(): birds received")
                setNumBirds(it.size)

                (binding.recyclerView.adapter as PackBirdsListAdapter?)?.swapData(it)
            })
    }

    private fun bindPack() {
        title = pack.name
    }


    private fun setNumBirds(qty: Int) {
        binding.numberBirds.text = resources.getQuantityString(
            R.plurals.explore_birds_number_of_birds, qty, qty)
    }

    private fun setPack(savedInstanceState: Bundle?) {
        val pack: PackDto? = savedInstanceState?.getParcelable(PACK_KEY)
        // Saved state takes priority over the intent extra, so a recreated activity keeps the same
        // pack; if neither holds one, the !! throws and the activity fails to start.
        this.pack = pack ?: intent.getParcelableExtra(PACK_KEY)!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(PACK_KEY, pack)
        // Stored so that onRestoreInstanceState can pass it on to restoreSearchResults after
        // recreation.
        outState.putString(QUERY_KEY, query)
        super.onSaveInstanceState(outState)
    }

    private fun initRecyclerView() = binding.recyclerView.apply {
        layoutManager = LinearLayoutManager(this@PackBirdsActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        adapter = PackBirdsListAdapter()
        addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.packs_menu, menu)

            val searchItem = menu.findItem(R.id.action_search)
            // Assigned before restoreSearchResults and before any search subscription, since both
            // need the lateinit searchView.
            searchView = searchItem.actionView as SearchView
            restoreSearchResults(searchItem, restoredQuery)
        }
        return true
    }

    private fun restoreSearchResults(item: MenuItem, query: String) {
        if (query.isNotBlank()) {
            // Goes through onOptionsItemSelected so the search stream is subscribed before
            // setQuery submits the restored text.
            onOptionsItemSelected(item)
            item.expandActionView()
            item.actionView.run {
                this as SearchView
                // Submitting pushes the restored text through the search stream, and clearFocus
                // keeps the keyboard from opening again.
                setQuery(query, true)
                clearFocus()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            // The first selection subscribes; later selections call onSearchRequested instead of
            // subscribing again.
            if (!searchSubscribed) {
                subscribeSearchView()
                searchSubscribed = true
            }
            else onSearchRequested()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Waits for 300 ms without new input before searching. The keyboard is hidden on the main
     * thread when the pair's second value is true. The search then runs on the computation
     * scheduler. An error ends this stream after logging and a toast, and the search view is
     * subscribed again.
     */
    private fun subscribeSearchView(): Boolean = disposables.add(RxSearchObservable.fromView(searchView)
        .debounce(300L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())

        .doOnNext {
            if (it.second) hideSoftKeyboard()
        }
        .map { it.first }

        .observeOn(Schedulers.computation())
        .doOnNext {
            viewModel.search(it)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, {
            Timber.w(it, "Error searching birds")
            Toast.makeText(this, this.getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            // The new subscription goes into the same disposables, so onDestroy still clears it;
            // searchSubscribed stays true.
            subscribeSearchView()
        })
    )

    override fun onDestroy() {
        // Disposes the search stream so its callbacks stop reaching the view model and views once
        // the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    private fun setSearchResultsUi() {
        Timber.v("setSearchResultsUi()")
    }

    private fun cancelSearchResultsUi() {
        Timber.v("cancelSearchResultsUi()")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing value becomes empty, which restoreSearchResults treats as nothing to replay.
        restoredQuery = savedInstanceState.getString(QUERY_KEY) ?: ""
        super.onRestoreInstanceState(savedInstanceState)
    }

    companion object {
        private const val PACK_KEY = "pack.v2"
        private const val QUERY_KEY = "query"
    }

}
