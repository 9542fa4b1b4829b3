/*
 * Connects a SearchView to the explore birds screen. Text the view emits is debounced, passed on
 * only when it changes, and stored in query, then onSearch runs, or clearSearch runs when the text
 * is blank. The subscription starts when the helper is constructed. It is disposed when the
 * fragment's view lifecycle is destroyed.
 */
package edu.nornedor.birds.merlin.explore.ui

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.daasuu.bl.R
import com.labs.merlinbirdid.util.RxSearchObservable
import com.labs.merlinbirdid.util.hideSoftKeyboard

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SearchHelper(
  private val fragment: ExploreBirdsFragment,
  private val searchView: SearchView,
  private val onSearch: () -> Unit,
  private val onCancel: () -> Unit
) {

  /**
   * When the view lifecycle is destroyed, the search stream is disposed so that no query or
   * callback work runs after the view is gone.
   */
  private val lifecycleObserver = object : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
      searchDisposable?.dispose()
    }
  }

  private var searchDisposable: Disposable? = null

  /**
   * Holds the last text that passed debounce and distinctUntilChanged, or "" after clearSearch;
   * callers read it because onSearch takes no argument.
   */
  var query: String = ""

  init {
    // The observer is tied to the fragment's view lifecycle, so the subscription ends each time
    // the view is destroyed, not when the fragment itself is.
    fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    initSearchView()
  }

  private fun initSearchView() {
    // The close icon is looked up by id and may be null, in which case no close listener is set.
    searchView.closeIcon?.setOnClickListener { onCloseIconClick() }

    // Whole area is clickable
    searchView.setOnClickListener {
      searchView.isIconified = false
    }

    subscribeSearchView()
    if (!query.isBlank()) {
      restoreSearchResults()
    }
  }

  private fun onCloseIconClick() {
    // submit is false here, so emptying the text is not sent as a submission; clearSearch resets
    // the state directly.
    searchView.setQuery("", false)
    searchView.clearFocus()
    clearSearch()
  }

  private fun clearSearch() {
    Timber.v("clearSearch(): $query")
    query = ""
    searchView.isIconified = true
    onCancel()
  }

  private fun restoreSearchResults() {
    Timber.v("restoreSearchResults(): $query")
    // submit is true, so the restored text reaches listeners as a submitted query.
    searchView.setQuery(query, true)
  }

  private fun subscribeSearchView() {
    Timber.v("subscribeSearchView()")
    // Any earlier subscription is disposed first, so repeated calls never leave two streams
    // writing query.
    searchDisposable?.dispose()
    // Debounce keeps only the last emission after 500 ms of quiet: typing "r", "ro", "rob" quickly
    // yields only "rob". The keyboard is hidden before the distinct check, so it can hide even
    // when the text is unchanged.
    searchDisposable = RxSearchObservable.fromView(searchView)
      .debounce(500, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { pair ->
        if (pair.second) fragment.hideSoftKeyboard()
      }
      .map { pair -> pair.first }
      .distinctUntilChanged()
      .doOnNext { newText ->
        Timber.v("subscribeSearchView(): $newText")
        query = newText
        // Blank text such as "  " counts as cleared, which resets query to "" and calls onCancel
        // instead of onSearch.
        if (query.isBlank()) clearSearch()
        else onSearch()
      }
      .subscribeBy(onError = Timber::e)
  }

  private val SearchView.closeIcon: ImageView? get() =
    findViewById<ImageView>(R.id.search_close_btn)

  private fun SearchView.removeUnderline() {
    searchView.findViewById<View>(R.id.search_plate)
      ?.setBackgroundResource(0)
  }
}
