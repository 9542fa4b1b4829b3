/*
 * Asks the view model for a share intent for one of four kinds of content, shows it in a chooser
 * and records the share for tracking. Each request is an Rx subscription observed on the main
 * thread and held in one composite that is cleared when the fragment is destroyed. A failure shows
 * a long toast.
 */
package edu.nornedor.birds.merlin.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class ShareHelper(fragment: Fragment, private val viewModel: ShareBirdViewModel) {

  /**
   * Captured once at construction, so the helper must be created while the fragment is attached.
   */
  private val context: Context = fragment.requireContext()

  private val disposables = CompositeDisposable()

  /**
   * Clearing on ON_DESTROY drops pending requests, so no chooser or toast follows a destroyed
   * fragment. Unlike dispose, clear leaves the composite reusable.
   */
  init {
    fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
    })
  }

  fun share(account: SpeciesAccountData) {
    viewModel.getShareIntent(account)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = ::runShareIntent,
            onError = { onShareFailure() }
        )
        .addTo(disposables)
  }

  fun share(bird: Bird) {
    viewModel.getShareIntent(bird)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = ::runShareIntent,
            onError = { onShareFailure() }
        )
        .addTo(disposables)
  }

  fun share(botd: BirdOfTheDay) {
    viewModel.getShareIntent(botd)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = ::runShareIntent,
            onError = { onShareFailure() }
        )
        .addTo(disposables)
  }

  fun share(saveInfo: SaveConfirmation) {
    viewModel.getShareIntent(saveInfo)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = ::runShareIntent,
            onError = { onShareFailure() }
        )
        .addTo(disposables)
  }

  private fun onShareFailure() {
    Toast.makeText(context, R.string.social_sharing_error_message, Toast.LENGTH_LONG).show()
  }

  /**
   * It is reached through a function reference with only the intent, so in every shown call the
   * title is null. Reporting runs after the chooser starts.
   */
  private fun runShareIntent(intent: Intent, @StringRes titleResId: Int? = null) {
    val title = titleResId?.let { context.getString(it) }
    context.startActivity(Intent.createChooser(intent, title))

    reportShareIntent(intent)
  }

  private fun reportShareIntent(intent: Intent) {
    // Nothing is recorded when the text extra is absent, and any exception from parsing or
    // tracking is only logged.
    intent.getStringExtra(Intent.EXTRA_TEXT)?.let { rawUrl ->
      try {
        val uri = Uri.parse(rawUrl)
        AppTracking.onSpeciesAccountShare(getSpeciesCode(uri), getShareType(uri))
      } catch (ex: Exception) {
        Timber.w(ex, "reportShareIntent()")
      }
    }
  }

  // The species code is the last path segment after "/species/"; the whole path is used if that is absent.
  private fun getSpeciesCode(uri: Uri): String {
    // A null path gives an empty code. Text after the last marker is kept whole, so a path ending
    // in "/species/abc/photos" gives "abc/photos".
    return uri.path
        ?.substringAfterLast("/species/")
        ?: ""
  }

  private fun getShareType(uri: Uri): String {
    return uri.getQueryParameter("share") ?: "species_account"
  }
}
