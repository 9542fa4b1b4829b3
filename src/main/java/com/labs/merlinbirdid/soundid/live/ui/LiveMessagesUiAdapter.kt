/*
 * Turns a RecordingLocationState into the text and visibility flags for the live listening message
 * area. The title picks a string resource for each supported state. The location name and the
 * button label are empty unless the state calls for them, and the two Boolean flags treat an empty
 * string as hidden.
 */
package com.labs.merlinbirdid.soundid.live.ui

import android.content.Context
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.data.RecordingLocationState

data class LiveMessagesUiAdapter(
  val context: Context,
  val state: RecordingLocationState,
) {

  val title: String
    get() = context.getString(
      when (state) {
        is RecordingLocationState.Loaded -> R.string.listening_for_birds_near
        is RecordingLocationState.Loading -> R.string.finding_your_location
        // Any state other than Loaded, Loading or Unknown throws here, but only when title is
        // read.
        RecordingLocationState.Unknown -> R.string.sound_id_requires_location_to_show_suggestions
        else -> throw IllegalStateException("This adapter doesn't support location services related states")
      }
    )

  val locationName: String
    get() =
      when (state) {
        is RecordingLocationState.Loaded -> state.location.name
        else -> ""
      }

  /**
   * A Loaded location whose name is empty also hides the location.
   */
  val isShowLocation: Boolean
    get() = locationName.isNotEmpty()

  val manualLocationButtonLabel: String
    get() {
      var label = ""
      when (state) {
        is RecordingLocationState.Loading -> {
          // While loading, the manual button appears only once the wait is flagged as long.
          if (state.longWait) {
            label = context.getString(R.string.set_location_manually)
          }
        }
        is RecordingLocationState.Loaded -> {
          // A Loaded state offers "change" only when the location was picked manually.
          if (state.isManualSelection) {
            label = context.getString(R.string.change_location)
          }
        }
        else -> {}
      }
      return label
    }

  val isShowManualLocationButton: Boolean
    get() = manualLocationButtonLabel.isNotEmpty()
}
