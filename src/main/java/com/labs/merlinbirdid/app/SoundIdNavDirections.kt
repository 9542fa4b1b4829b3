/*
 * Builds the NavDirections for the sound-ID screens. One action carries an audio Uri, a title and
 * an import flag in its arguments Bundle. The other three are bare action ids that open help and
 * tips screens.
 */
package com.labs.merlinbirdid.app

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import java.io.Serializable

class SoundIdNavDirections private constructor() {
  private data class GlobalToAudioFileSoundId(
    val uri: Uri,
    val title: String,
    val isImport: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.globalToAudioFileSoundId

    override val arguments: Bundle get() {
      val result = Bundle()
      // android.net.Uri implements Parcelable, so the Uri is always stored with putParcelable; the
      // Serializable and exception branches are not taken for this type.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("uri", this.uri as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("uri", this.uri as Serializable)
      } else {
        throw UnsupportedOperationException(Uri::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The title and isImport values are stored under their property names, and each read of
      // arguments builds a new Bundle.
      result.putString("title", this.title)
      result.putBoolean("isImport", this.isImport)
      return result
    }
  }

  companion object {
    fun globalToAudioFileSoundId(
      uri: Uri,
      title: String,
      isImport: Boolean
    ): NavDirections = GlobalToAudioFileSoundId(uri, title, isImport)

    /**
     * Each of these three actions carries no arguments, only its action id.
     */
    fun openSoundIdTips(): NavDirections = ActionOnlyNavDirections(R.id.openSoundIdTips)

    fun openNoCoverageHelp(): NavDirections = ActionOnlyNavDirections(R.id.openNoCoverageHelp)

    fun openNoFreqHelp(): NavDirections = ActionOnlyNavDirections(R.id.openNoFreqHelp)
  }
}
