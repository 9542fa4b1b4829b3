/*
 * Defines the closed set of reasons a species-pack download can be requested, each carrying the
 * label string used in analytics. Several cases share one label, so a label does not always
 * identify a single case.
 */
package edu.nornedor.birds.merlin.analytics.species_packs

sealed class DownloadRequestSource(val label: String) {

    data object AutoUpdate : DownloadRequestSource("auto_update")
    /**
     * BirdOfTheDay, SpeciesAccount and AdaptivePatch all reuse the "adhoc" label.
     */
    data object BirdOfTheDay : DownloadRequestSource("adhoc")
    data object RegionalPack : DownloadRequestSource("regional_pack")
    data object RegionalPackUpdate : DownloadRequestSource("addition_to_regional_pack")
    data object SpeciesAccount : DownloadRequestSource("adhoc")
    data object TopLikelyBirds : DownloadRequestSource("top50")
    data object AdaptivePatch : DownloadRequestSource("adhoc")

    data object AdHoc : DownloadRequestSource("adhoc")

    companion object {

        /**
         * Maps four distinct labels back to their cases; any other label, including "adhoc",
         * becomes AdHoc, so fromLabel(BirdOfTheDay.label) returns AdHoc.
         */
        fun fromLabel(label: String) = when (label) {
            TopLikelyBirds.label -> TopLikelyBirds
            RegionalPack.label -> RegionalPack
            RegionalPackUpdate.label -> RegionalPackUpdate
            AutoUpdate.label -> AutoUpdate
            else -> AdHoc
        }
    }

}
