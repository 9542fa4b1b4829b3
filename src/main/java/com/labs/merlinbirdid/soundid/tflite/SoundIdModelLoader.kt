/*
 * Builds TensorFlow Lite interpreters from the .tflite file that FileUtils.getNewestFile picks in
 * the sound ID folder. The model file is chosen and memory-mapped once per loader, then shared by
 * every interpreter it creates.
 */
package com.labs.merlinbirdid.soundid.tflite

import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.FileUtils

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader

import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

import org.tensorflow.lite.Interpreter

class SoundIdModelLoader : ModelLoader {
    private val path by lazy {
        File(FileUtil.getSoundIdFolder())
    }

    /**
     * Maps the whole file read-only; the mapping stays usable after use closes the
     * RandomAccessFile.
     */
    private val mappedFile by lazy {
        RandomAccessFile(File(latestModelFilePath), "r").use { file ->
            file.channel.run {
                map(FileChannel.MapMode.READ_ONLY, 0, size())
            }
        }
    }

    /**
     * Each call creates a new Interpreter with default options; the loader keeps no reference, so
     * closing it falls to the caller.
     */
    override fun getInterpreter() = Interpreter(mappedFile, Interpreter.Options())

    private val latestModelFilePath: String
        get() = FileUtils.getNewestFile(tfLiteFiles).absolutePath

    private val tfLiteFiles
        get() = org.apache.commons.io.FileUtils.listFiles(path, arrayOf("tflite"), false)
}
