/*
 * Sealed set of states a pack can be in; the install date and a download progress starting at zero
 * travel as data.
 */
package edu.nornedor.birds.merlin.packs.data

import java.time.LocalDate

sealed class PackState {
    object Unknown : PackState()
    object InstalledNotAvailable: PackState()
    object Available: PackState()
    data class Installed(val dateInstalled: LocalDate): PackState()
    data class UpdateAvailable(val dateInstalled: LocalDate): PackState()
    data class Downloading(val progress: Int = 0): PackState()
    object Installing: PackState()
}
