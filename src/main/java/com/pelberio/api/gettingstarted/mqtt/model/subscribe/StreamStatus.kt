/*
 * Describes a video stream's settings: on/off state, resolution, frame rate, bitrate, GOP and IDR,
 * each with a default value.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import androidx.annotation.IntDef
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff
import com.pelberio.api.gettingstarted.mqtt.model.enums.Resolution

import kotlin.annotation.AnnotationRetention

data class StreamStatus(
    val stream: OnOff = OnOff.Off,
    val resolution: Resolution = Resolution.RES_720P,
    val fps: Int = Thirty,
    val bitrate: Int = 3000,
    val gop: Int = 8,
    val idr: Int = 0,
) {
    companion object {
        /**
         * Source-only IntDef that lets lint restrict annotated ints to 30 or 25; the fps property
         * does not carry it, so it accepts any Int.
         */
        @IntDef(Thirty, TwentyFive)
        @SuppressWarnings("ClassNaming")
        @Retention(AnnotationRetention.SOURCE)
        annotation class FPS

        const val Thirty = 30

        const val TwentyFive = 25
    }
}
