/*
 * Two fixed request sources, each with a string label that fromLabel turns back into its object.
 */
package edu.nornedor.birds.merlin.analytics.nuggets

sealed class NuggetRequestSource(val label: String) {

    data object LiveSoundID : NuggetRequestSource("msid_live")
    data object PlaybackSoundID : NuggetRequestSource("msid_playback")

    companion object {
        /**
         * Exact, case-sensitive match; any other label yields null.
         */
        fun fromLabel(label: String): NuggetRequestSource? {
            return when (label) {
                LiveSoundID.label -> LiveSoundID
                PlaybackSoundID.label -> PlaybackSoundID

                else -> null
            }
        }
    }
}
