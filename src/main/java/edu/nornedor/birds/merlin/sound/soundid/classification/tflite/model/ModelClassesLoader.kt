/*
 * Declares a single source of label strings, returned as a list.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model

interface ModelClassesLoader {

    fun getLabels(): List<String>
}
