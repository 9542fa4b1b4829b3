/*
 * Bundles species account data with optional pack install states and barchart data, each left null
 * when not supplied.
 */
package edu.nornedor.birds.merlin.accounts.data

import edu.nornedor.birds.merlin.barchart.data.BarchartData
import edu.nornedor.birds.merlin.content.data.SpeciesPackInstallState

data class SpeciesAccountResponse (
    val speciesAccount: SpeciesAccountData,
    val litePackStatus: SpeciesPackInstallState? = null,
    val extendedPackStatus: SpeciesPackInstallState? = null,
    val barchart: BarchartData? = null
)
