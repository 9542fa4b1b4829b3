/*
 * Three fixed download kinds, each exposing a constant string label.
 */
package edu.nornedor.birds.merlin.analytics.species_packs

sealed class DownloadType(val label: String) {

    data object Extended : DownloadType("extended")
    data object Lite : DownloadType("lite")
    data object LiteAndExtended : DownloadType("lite_and_extended")
}
