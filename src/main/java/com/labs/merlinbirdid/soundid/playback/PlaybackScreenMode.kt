/*
 * Names three playback screen modes: spectrogram selection, file and import.
 */
package com.labs.merlinbirdid.soundid.playback

enum class PlaybackScreenMode {
    SPECTROGRAM_SELECTION,
    FILE,
    IMPORT
}
