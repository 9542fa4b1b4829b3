/*
 * Supplies sound ID class labels read from the .txt file that FileUtils.getNewestFile picks in the
 * sound ID folder. Only the top level of the folder is listed, not subfolders.
 */
package com.labs.merlinbirdid.soundid.tflite

import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.FileUtils
import com.labs.merlinbirdid.util.TfLiteFileUtil

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelClassesLoader

import java.io.File

class SoundIdLabelsLoader : ModelClassesLoader {
    private val path by lazy {
        File(FileUtil.getSoundIdFolder())
    }

    /**
     * Lazy, so the file choice and read happen once per instance; label files added later are not
     * picked up.
     */
    private val list by lazy {
        TfLiteFileUtil.loadLabels(latestLabelsFilePath)
    }

    override fun getLabels(): List<String> = list

    private val latestLabelsFilePath: String
        get() = FileUtils.getNewestFile(labelsFiles).absolutePath

    private val labelsFiles
        get() = org.apache.commons.io.FileUtils.listFiles(path, arrayOf("txt"), false)
}
