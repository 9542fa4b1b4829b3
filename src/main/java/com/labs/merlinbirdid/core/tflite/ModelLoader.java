package com.labs.merlinbirdid.core.tflite;

/**
 * Loads a TensorFlow Lite model. Each call may map the model again, so callers keep the holder
 * they got for as long as they use it.
 */
public interface ModelLoader {
    ModelHolder getModel();
}
