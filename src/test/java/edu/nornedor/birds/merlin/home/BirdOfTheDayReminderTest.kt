package edu.nornedor.birds.merlin.home

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderAlarmBroadcastReceiver
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderBootCompleteReceiver
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.alarm.ReminderSystemTimeChangedReceiver
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase
import java.time.LocalTime
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 2.5: the daily bird of the day reminder. Turning it on (as the Settings toggle does through
 * ManageReminderUseCase) sets an alarm at the chosen time and enables the boot and time-change
 * receivers; the alarm's broadcast posts the reminder notification, which opens the Identify home,
 * and sets the next alarm; a time change or a restart of the device sets it again; turning it off
 * cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class BirdOfTheDayReminderTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val manageReminder: ManageReminderUseCase = KoinJavaComponent.get(ManageReminderUseCase::class.java)

    @Test
    fun theReminderIsScheduledFiresItsNotificationAndIsRescheduled() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val time = LocalTime.of(7, 30)
        manageReminder.updateReminder(ReminderSettings(enabled = true, time = time)).blockingAwait()

        val alarm = alarms.peekNextScheduledAlarm()
        assertNotNull("no alarm set", alarm)
        val at = Calendar.getInstance().apply { timeInMillis = alarm!!.triggerAtTime }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        assertTrue(alarm!!.triggerAtTime > System.currentTimeMillis())
        assertEquals(ReminderAlarmBroadcastReceiver.ACTION_SEND_NOTIFICATION, shadowOf(alarm.operation).savedIntent.action)
        for (receiver in listOf(ReminderBootCompleteReceiver::class.java, ReminderSystemTimeChangedReceiver::class.java)) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.packageManager.getComponentEnabledSetting(ComponentName(app, receiver)))
        }
        assertEquals(time, manageReminder.getReminderSettings().blockingGet().time)

        // the alarm goes off: its broadcast posts the reminder and sets the next alarm
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
        val posted = notifications.allNotifications.single()
        assertTrue(posted.extras.getString("android.title").orEmpty().isNotBlank())
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(IdentifyActivity::class.java.name, opens.component?.className)
        assertEquals(posted.extras.getString("android.title"), opens.getStringExtra("botd_notification_title"))
        assertNotNull("the next alarm is not set", alarms.peekNextScheduledAlarm())

        // a change of the clock sets the alarm again
        app.getSystemService(AlarmManager::class.java).cancel(alarm.operation)
        assertNull(alarms.peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setComponent(ComponentName(app, ReminderSystemTimeChangedReceiver::class.java)))
        ShadowLooper.idleMainLooper()
        assertNotNull("not rescheduled after a time change", alarms.peekNextScheduledAlarm())

        // a restart of the device clears the alarms: the boot broadcast sets it again
        app.getSystemService(AlarmManager::class.java).cancel(alarms.peekNextScheduledAlarm()!!.operation)
        assertNull(alarms.peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(ComponentName(app, ReminderBootCompleteReceiver::class.java)))
        ShadowLooper.idleMainLooper()
        assertNotNull("not rescheduled after boot", alarms.peekNextScheduledAlarm())

        // turned off: no alarm, receivers off
        manageReminder.updateReminder(ReminderSettings(enabled = false, time = time)).blockingAwait()
        assertNull(alarms.peekNextScheduledAlarm())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, ReminderBootCompleteReceiver::class.java)))
    }
}
