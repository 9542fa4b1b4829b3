/*
 * Shows one observation deck item, named by an intent extra, in Compose, and builds the intent
 * that opens it from deep-link extras. onCreate reads the id, registers the view model as a
 * lifecycle observer and starts loading before content is set. The presenter and view model are
 * handed to the content, and onDestroy drops the presenter and removes the observer.
 */
package edu.nornedor.birds.merlin.home.obsdeck.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.labs.merlinbirdid.util.deeplink.MerlinDeepLink
import d00.ObsDeckPresenter
import edu.nornedor.birds.merlin.home.IdentifyActivity
import i00.ObsDeckContent
import i00.ObsDeckViewModel
import ko.ObsDeckRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that displays an ObsDeck item opened from a notification.
 */
class ObsDeckNotificationActivity : AppCompatActivity() {

  private val viewModel: ObsDeckViewModel by viewModel()
  private val repository: ObsDeckRepository by inject()
  private var presenter: ObsDeckPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val obsDeckItemId = intent.getStringExtra(EXTRA_OBS_DECK_ITEM_ID)
    // Without an id there is nothing to load, so the activity closes before any observer or
    // content is set up.
    if (obsDeckItemId == null) {
      finish()
      return
    }

    lifecycle.addObserver(viewModel)
    viewModel.loadItem(obsDeckItemId)

    // The presenter holds this activity and the repository until onDestroy clears the field.
    presenter = ObsDeckPresenter(this, repository)
    setContent {
      ObsDeckContent(
        finishAction = ::finish,
        openIdentifyAction = OpenIdentifyAction(this),
        viewModel = viewModel,
        presenter = presenter
      )
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter = null
    lifecycle.removeObserver(viewModel)
  }

  // Opens the identify screen and closes this one.
  private class OpenIdentifyAction(private val activity: ObsDeckNotificationActivity) : () -> Unit {
    /**
     * Finishing after the start lets the identify screen replace this one.
     */
    override fun invoke() {
      activity.startActivity(Intent(activity, IdentifyActivity::class.java))
      activity.finish()
    }
  }

  object DeepLinks {
    @MerlinDeepLink
    @JvmStatic
    fun intentObservationDeckItem(context: Context, extras: Bundle): Intent? {
      // Extras without the id yield null, so no intent is built.
      val obsDeckItemId = extras.getString(EXTRA_OBS_DECK_ITEM_ID) ?: return null
      return Intent(context, ObsDeckNotificationActivity::class.java).apply {
        // NEW_TASK with CLEAR_TASK starts a fresh task with this activity as its only screen.
        flags = DEFAULT_FLAGS
        putExtra(EXTRA_OBS_DECK_ITEM_ID, obsDeckItemId)
      }
    }
  }

  private companion object {
    /**
     * The deep link and onCreate both use this key, so they stay in step.
     */
    const val EXTRA_OBS_DECK_ITEM_ID = "obsDeckItemId"
    const val DEFAULT_FLAGS =
      Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
  }
}
