package edu.nornedor.birds.merlin.content.data

/** Where the install of a species pack stands, as a screen shows it. */
sealed class SpeciesPackInstallState {
    data object NotInstalled : SpeciesPackInstallState()
    data object Pending : SpeciesPackInstallState()
    data object Installed : SpeciesPackInstallState()
    data object Failed : SpeciesPackInstallState()
    data object TimedOut : SpeciesPackInstallState()
}
