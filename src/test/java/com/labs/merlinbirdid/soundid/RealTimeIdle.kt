package com.labs.merlinbirdid.soundid

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main thread's messages one at a time until [done] has held after one of them and the
 * queue has run dry, or [seconds] have passed; true if [done] held. While the microphone hears
 * audio in real time the queue may never run dry (an idleMainLooper() then never returns), and a
 * screen that lasts a few messages (the live header, until the first result fades it out) is seen.
 */
fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    val main = shadowOf(Looper.getMainLooper())
    var held = done()
    while (System.currentTimeMillis() < deadline) {
        if (!main.isIdle) main.runOneTask() else if (held) break else Thread.sleep(20)
        held = held || done()
    }
    return held
}
