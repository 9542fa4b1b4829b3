/*
 * Declares an empty class that has no members or behavior.
 */
package com.labs.merlinbirdid.soundid.tflite

class SoundIdModelLoaderKt
