/*
 * Holds two warning flags and a bird count; noWarning supplies the all-false, zero-count default.
 */
package edu.nornedor.birds.merlin.packs.ui

data class RegionPackWarning(
    val showWarning: Boolean,
    val isInternetWarning: Boolean,
    val numWarningBirds: Int,
) {
    companion object {
        val noWarning = RegionPackWarning(false, false, 0)
    }
}
