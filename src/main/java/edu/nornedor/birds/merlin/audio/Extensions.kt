package edu.nornedor.birds.merlin.audio

import android.os.Build

/**
 * Whether the user may choose the microphone's audio source: the unprocessed source exists from
 * Android 7.0 (API 24).
 */
fun supportsChooseAudioSource(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
