package edu.nornedor.birds.merlin.sound.soundid

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.FloatBuffer

import kotlin.math.ceil

/**
 * Reads the digits between the last "_v" and ".tflite", so "model_v12.tflite" gives 12; throws
 * NumberFormatException if that part is not an integer.
 */
fun File.parseModelVersion(): Int {
  return name
    .substringAfterLast("_v")
    .substringBefore(".tflite")
    .toInt()
}

fun ShortArray.toFloatArray(): FloatArray = map { it.toFloat() }.toFloatArray()

/**
 * Writes each short low byte first (little-endian), so 0x1234 becomes 0x34, 0x12.
 */
fun ShortArray.toInputStream(): InputStream {
  val bytes = ByteArray(size * 2)
  var index = 0
  forEach { short ->
    bytes[index] = (short.toInt() and 0xFF).toByte()
    bytes[index + 1] = ((short.toInt() shr 8) and 0xFF).toByte()
    index += 2
  }
  return ByteArrayInputStream(bytes)
}

/**
 * ByteBuffer is big-endian by default, so each float is written high byte first, unlike the short
 * version.
 */
fun FloatArray.toInputStream(): InputStream {
  val byteBuffer = ByteBuffer.wrap(ByteArray(size * 4))
  forEach { byteBuffer.putFloat(it) }
  return ByteArrayInputStream(byteBuffer.array())
}

/**
 * If size of array is smaller than target size, add zeros around this float array so that size
 * of output array is equal to target size. Otherwise, return this array.
 */
fun FloatArray.surroundWithZeros(targetSize: Int): FloatArray {
  return if (size < targetSize) {
    FloatBuffer
      .wrap(FloatArray(targetSize) { 0f })
      .apply {
        val diff = (targetSize - size)
        // With odd padding, the extra zero goes first. For example, size 3 padded to 6 gives diff
        // 3, start 2, result 0,0,a,b,c,0.
        val startingIndex: Int = ceil(diff / 2f).toInt()
        position(startingIndex)
        put(this@surroundWithZeros)
      }
      .array()
  } else {
    // Longer arrays are returned as is, not cropped or copied.
    this
  }
}

/**
 * Concatenate zeros so that output array has target size. Zeros will be concatenated at the end
 * of the float arrays if needed
 */
fun FloatArray.concatenateZeros(targetSize: Int): FloatArray {
  return if (size < targetSize) {
    FloatBuffer
      .wrap(FloatArray(targetSize) { 0f })
      .apply {
        put(this@concatenateZeros)
      }
      .array()
  } else {
    this
  }
}
