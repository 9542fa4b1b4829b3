/*
 * Declares a single source of a ready TensorFlow Lite interpreter.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model

import org.tensorflow.lite.Interpreter

interface ModelLoader {

    fun getInterpreter(): Interpreter

}
