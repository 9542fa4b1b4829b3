// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.vision.core;

/** IMAGE: each call classifies one still image. */
public enum RunningMode {
    IMAGE
}
