/*
 * Shared constants: a species code and the model file extension.
 */
package edu.nornedor.birds.merlin.sound.soundid

const val BIRD_SINGING_SPECIES_CODE = "bird1"

const val TFLITE_MODEL_EXTENSION = "tflite"
