package edu.nornedor.birds.merlin.audio

import android.os.Environment

/**
 * MediaStore relative path of the app's audio files (recordings and imports): the Merlin folder in
 * public Music storage, the same folder GetAudioFileDestFolderUseCaseImpl uses below API 29.
 */
val RELATIVE_PATH: String = Environment.DIRECTORY_MUSIC + "/Merlin"
