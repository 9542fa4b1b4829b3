/*
 * Tracks installed versus beta sound ID state, and reports an update only when the beta is newer
 * and this build meets its minimum.
 */
package edu.nornedor.birds.merlin.settings.ui.data

data class DevOptionsSoundIdInfo(
  val installedVersion: Int = 0,
  val isBetaInstalled: Boolean = false,
  val betaVersion: Int = 0,
  val betaMinVersionAndroid: Int = 0,
  val betaSize: String = ""
) {

  // 926 is the app's build number
  fun isUpdateAvailable() =
    installedVersion < betaVersion && 926 >= betaMinVersionAndroid

}
