// Stand-in for TagLib (not served on Maven Central; native code): only what the app calls.
package com.kyant.taglib

import android.os.ParcelFileDescriptor
import com.drew.imaging.wav.WavMetadataReader
import com.drew.metadata.wav.WavDirectory
import com.mpatric.mp3agic.Mp3File
import java.io.BufferedInputStream
import java.io.File

/** The tags of an audio file, by upper-case TagLib property name ("ARTIST", "TITLE", "COMMENT"). */
class Metadata(val propertyMap: HashMap<String, Array<String>>)

/**
 * Reads the tags of MP3 files (ID3v2, else ID3v1, with mp3agic) and WAV files (RIFF INFO, with
 * metadata-extractor); other formats give no tags.
 */
object TagLib {

    /** Reads the file open at [fd], and closes [fd]. Null when it cannot be read. */
    @JvmStatic
    fun getMetadata(fd: Int): Metadata? = try {
        ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.adoptFd(fd)).use { input ->
            Metadata(read(BufferedInputStream(input)))
        }
    } catch (e: Exception) {
        null
    }

    private fun read(input: BufferedInputStream): HashMap<String, Array<String>> {
        val properties = HashMap<String, Array<String>>()
        fun put(key: String, value: String?) {
            value?.trim()?.takeIf { it.isNotEmpty() }?.let { properties[key] = arrayOf(it) }
        }
        input.mark(HEADER_SIZE)
        val header = ByteArray(HEADER_SIZE)
        var length = 0
        while (length < HEADER_SIZE) {
            val read = input.read(header, length, HEADER_SIZE - length)
            if (read < 0) break
            length += read
        }
        input.reset()
        when {
            length >= 12 && String(header, 0, 4, Charsets.US_ASCII) == "RIFF" &&
                String(header, 8, 4, Charsets.US_ASCII) == "WAVE" -> {
                WavMetadataReader.readMetadata(input).getFirstDirectoryOfType(WavDirectory::class.java)?.let {
                    put("ARTIST", it.getString(WavDirectory.TAG_ARTIST))
                    put("TITLE", it.getString(WavDirectory.TAG_TITLE))
                    put("COMMENT", it.getString(WavDirectory.TAG_COMMENTS))
                }
            }
            length >= 3 && (String(header, 0, 3, Charsets.US_ASCII) == "ID3" ||
                (header[0].toInt() and 0xFF == 0xFF && header[1].toInt() and 0xE0 == 0xE0)) -> {
                val file = File.createTempFile("taglib", ".mp3")
                try {
                    file.outputStream().use { input.copyTo(it) }
                    val mp3 = Mp3File(file.path)
                    val tag = if (mp3.hasId3v2Tag()) mp3.id3v2Tag else if (mp3.hasId3v1Tag()) mp3.id3v1Tag else null
                    tag?.let {
                        put("ARTIST", it.artist)
                        put("TITLE", it.title)
                        put("COMMENT", it.comment)
                    }
                } finally {
                    file.delete()
                }
            }
        }
        return properties
    }

    private const val HEADER_SIZE = 12
}
