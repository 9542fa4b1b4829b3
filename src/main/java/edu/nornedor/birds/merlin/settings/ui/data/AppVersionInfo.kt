/*
 * Bundles version details, which toString renders as versionName (buildNumber - taxonomyVersion).
 */
package edu.nornedor.birds.merlin.settings.ui.data

data class AppVersionInfo(
  val taxonomyVersion: String,
  val versionName: String = "3.5.1",
  val buildNumber: Int = 926
) {
  override fun toString(): String {
    return "$versionName ($buildNumber - $taxonomyVersion)"
  }
}
