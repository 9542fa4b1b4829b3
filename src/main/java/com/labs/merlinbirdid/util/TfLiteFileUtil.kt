/*
 * Opens model files by path: one maps a whole file read-only into memory, the other reads it as a
 * list of text lines.
 */
package com.labs.merlinbirdid.util

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import timber.log.Timber

object TfLiteFileUtil {

  @Throws(IOException::class)
  fun loadMappedFile(filePath: String): MappedByteBuffer {
    Timber.v("loadMappedFile(): %s", filePath)
    // The mapped buffer stays valid after use closes the file, because a mapping does not depend
    // on the channel that created it.
    RandomAccessFile(File(filePath), "r").use { file ->
      return file.channel.let { fileChannel ->
        fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
      }
    }
  }

  @Throws(FileNotFoundException::class)
  fun loadLabels(filePath: String): List<String> {
    val file = File(filePath)
    val inputStream = FileInputStream(file)
    // Lines are split on line terminators and returned without them, so an empty file gives an
    // empty list.
    return inputStream.bufferedReader().readLines()
  }
}
