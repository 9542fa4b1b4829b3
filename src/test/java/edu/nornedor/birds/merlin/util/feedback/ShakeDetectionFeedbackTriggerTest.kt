package edu.nornedor.birds.merlin.util.feedback

import android.app.Activity
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.test.core.app.ApplicationProvider

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor

/**
 * Job 12.5: once enabled, shaking the device while a screen of the app is in front asks for tester
 * feedback; the accelerometer is only listened to while a screen is resumed.
 */
@RunWith(RobolectricTestRunner::class)
class ShakeDetectionFeedbackTriggerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = ShakeDetectionFeedbackTrigger.disable(app)

    @Test
    fun shakingTheDeviceAsksForFeedback() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        ShakeDetectionFeedbackTrigger.enable(app)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, sensors.listeners.size)

        // half a second of strong movement
        for (i in 0 until 10) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(20f, 20f, 20f))
                .setTimestamp(i * 50_000_000L).build())
        }
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAppDistribution").size)

        screen.pause()
        assertTrue(sensors.listeners.isEmpty())
    }
}
