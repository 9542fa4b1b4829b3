/*
 * Naming helpers that avoid collisions when writing converted WAV files: one checks the file
 * system and one checks MediaStore. Also holds the API-level check that decides between the two
 * storage paths.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import edu.nornedor.birds.merlin.audio.RELATIVE_PATH
import java.io.File

/**
 * Adds a counter to the receiver's base name until the name is free, so if a.wav exists the result
 * is a (1).wav, then a (2).wav.
 */
fun File.uniqueFile(): File {
    var file = this
    var count = 0
    while (file.exists()) {
        count += 1
        file = File(parentFile, "${nameWithoutExtension} ($count).${extension}")
    }
    return file
}

/**
 * Works like uniqueFile but checks MediaStore rows under RELATIVE_PATH. The extension always
 * becomes .wav, so song.mp3 gives song.wav, or song (1).wav if that is taken.
 */
fun String.getUniqueSoundLibraryItemName(context: Context): String {
    val audioCollection = MediaStore.Audio.Media.getContentUri(
        MediaStore.VOLUME_EXTERNAL_PRIMARY
    )
    val fileName = File(this).nameWithoutExtension
    var displayName = "$fileName.wav"
    val wavSelection =
        "${MediaStore.Audio.Media.DISPLAY_NAME}=? AND " +
                "${MediaStore.Audio.Media.RELATIVE_PATH}=?"
    var wavCursor = context.contentResolver.query(
        audioCollection,
        arrayOf(MediaStore.Audio.Media._ID),
        wavSelection,
        arrayOf(displayName, "$RELATIVE_PATH/"),
        null
    )

    var count = 0
    // Each step closes the previous cursor before querying the next candidate. A null cursor ends
    // the loop.
    while (wavCursor?.moveToNext() == true) {
        count += 1
        displayName = "$fileName ($count).wav"
        wavCursor.close()
        wavCursor = context.contentResolver.query(
            audioCollection,
            arrayOf(MediaStore.Audio.Media._ID),
            wavSelection,
            arrayOf(displayName, "$RELATIVE_PATH/"),
            null
        )
    }
    wavCursor?.close()

    return displayName
}

/**
 * True on API 29 (Q) and above.
 */
fun isScopedStorage(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
