/*
 * Returns the bitmap file of a successful spectrogram result; any other subtype makes the cast
 * throw ClassCastException.
 */
package com.labs.merlinbirdid.soundid.playback

import edu.nornedor.birds.merlin.audio.spectrogram.StaticSpectrogramResult

import java.io.File

internal object ExtractBitmapFile : (StaticSpectrogramResult) -> File {
    override fun invoke(res: StaticSpectrogramResult): File {
        // After this cast succeeds, res is smart-cast, which makes bitmapFile accessible.
        res as StaticSpectrogramResult.Success
        return res.bitmapFile
    }
}
