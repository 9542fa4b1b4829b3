package edu.nornedor.birds.merlin.sound.soundid

import android.content.Context
import java.nio.MappedByteBuffer
import org.tensorflow.lite.support.common.FileUtil

/** Memory-maps a model bundled in the app's assets (stored uncompressed), e.g. "geo_v46.tflite". */
fun Context.loadModelBuffer(assetName: String): MappedByteBuffer = FileUtil.loadMappedFile(this, assetName)
