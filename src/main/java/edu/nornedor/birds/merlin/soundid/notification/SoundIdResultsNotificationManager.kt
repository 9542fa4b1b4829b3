package edu.nornedor.birds.merlin.soundid.notification

import android.app.NotificationManager
import android.content.Context
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.util.notifyIfPossible
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber
import java.util.TreeSet

/**
 * Handles local notifications for Sound ID results. If Merlin recognizes a *new* bird, a
 * notification for that species is posted while the session is in progress. At session end, a
 * "summary" notification can be shown that gives a recording session summary (what species Merlin
 * heard).
 *
 * Each user session should call [onSessionStart] when the session begins. Each identification
 * request should call [onIdResults] with the results that were returned. When the session ends, the
 * notification manager should be called with [onSessionEnd].
 *
 * This notification manager detects duplicate IDs and will not repeat the same species name
 * redundantly.
 */
internal class SoundIdResultsNotificationManager(private val context: Context) {

  private val notificationManager =
    context.getSystemService(
      Context.NOTIFICATION_SERVICE,
    ) as NotificationManager

  private val createChannelUseCase: CreateSoundIdResultsNotificationChannelUseCase by
    inject(CreateSoundIdResultsNotificationChannelUseCase::class.java)

  /**
   * Records history of IDs during the session. This must be cleared at the beginning of a new
   * session. Additionally, this set matters for notification posting (summary and individual
   * posts), and for cancelling species notifications at session end.
   *
   * Species are sorted by [SpeciesCode] to give the summary a standardized sort order.
   */
  private val history = TreeSet(compareBy<SoundIdTaxon> { it.bird.speciesCode })

  // region : Life Cycle

  /**
   * Should be called by user session manager immediately when a recording session is started (i.e.,
   * when Sound ID automatically enables recording). Creates (or updates) a notification channel,
   * which is needed for posting notifications.
   */
  fun onSessionStart() {
    // The channel must exist before anything is posted on API 26+, so it is created first at every
    // session start.
    createChannelUseCase.createNotificationChannel()
    // Clearing here drops anything left from a session that never called onSessionEnd, so its
    // species notify again.
    history.clear()
  }

  /**
   * Should be called after any successful identification request. This class will display
   * notifications for new species IDs and store entries for the summary notification shown when
   * the session ends.
   *
   * Only species not yet in the session history are notified, so that user-facing notifications are
   * not redundant and repetitive.
   */
  suspend fun onIdResults(idResults: List<SoundIdTaxon>) {
    Timber.v("onIdResults(): $idResults")
    notifyNewIdResults(idResults)
    // History is added after notifying, so the filter sees only earlier batches. Duplicates within
    // one list are each posted, but they share one ID, so the later post replaces the earlier.
    history.addAll(idResults)
  }

  /**
   * Should be called by user session manager whenever a session ends. This will remove all species
   * ID notifications and (if [notifySummary] is set) fire a summary notification showing species
   * from the session—unless no species were recorded (in which case no notification).
   */
  fun onSessionEnd(notifySummary: Boolean = false) {
    // Cancel before history is cleared. History is the only record of which species IDs were
    // posted.
    cancelIdResultsNotifications()
    // The summary reads history, so it must run before the clear below.
    if (notifySummary && history.isNotEmpty()) notifySessionSummary()
    history.clear()
  }

  // endregion

  // region : Notifications

  /**
   * Posts a new species ID notification for any [idResults] that are not already in the [history]
   * set. This prevents duplicate species notifications from showing up. It does not de-duplicate
   * within [idResults]: there may be duplicates among the list results.
   */
  private suspend fun notifyNewIdResults(idResults: List<SoundIdTaxon>) {
    // TreeSet.contains uses the speciesCode comparator, not equals(). Two taxa with the same
    // species code count as already seen.
    val newResults = idResults.filterNot { history.contains(it) }
    newResults.forEach { notify(it) }
  }

  /**
   * Posts a notification for [taxon]. The notification ID is based on the species' [SpeciesCode],
   * so there should only ever be one of these species notifications per species.
   */
  private suspend fun notify(taxon: SoundIdTaxon) {
    Timber.v("notify(): $taxon")
    val notification = SoundIdResultsNotifications.getIdResultNotification(taxon, context)
    notifyIfPossible(notificationManager, taxon.getNotificationId(), notification, context)
  }

  /** Gets the species notification ID, based on the [SpeciesCode] hash code. */
  private fun SoundIdTaxon.getNotificationId(): Int {
    // Two species codes with equal hash codes share one ID, so the later notification replaces the
    // earlier one.
    return bird.speciesCode.hashCode()
  }

  /** Cancels all [history] species notifications. */
  private fun cancelIdResultsNotifications() {
    history.forEach { notificationManager.cancel(it.getNotificationId()) }
  }

  /**
   * Posts an "end-of-session" summary notification showing all species from the current recording
   * session. The notification ID is [SoundIdResultsNotifications.hashCode].
   */
  private fun notifySessionSummary() {
    Timber.v("notifySessionSummary(): $history")
    val notification =
      SoundIdResultsNotifications.getSessionSummaryNotification(history.toList(), context)
    // This is the object's identity hash. It is stable only within one process, so a new summary
    // replaces the previous one only in the same process.
    val notificationId = SoundIdResultsNotifications.hashCode()
    notifyIfPossible(notificationManager, notificationId, notification, context)
  }

  // endregion
}
