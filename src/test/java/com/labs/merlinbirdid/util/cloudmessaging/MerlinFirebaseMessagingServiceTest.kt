/*
 * Each test builds a RemoteMessage with a title, a body and optional extra data, and hands it to a
 * created MerlinFirebaseMessagingService. It then polls WorkManager until the latest job tagged
 * with CloudMessagingWorker's class name has succeeded. It reads the notification posted under id
 * 0 from the shadow NotificationManager and checks the intent behind a tap.
 */
package com.labs.merlinbirdid.util.cloudmessaging

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.firebase.messaging.RemoteMessage
import com.labs.merlinbirdid.util.deeplink.DeepLinkActivity

import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.lifelist.LifeListActivity



import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A push message: the messaging service queues it, the worker shows the styled notification, and
 * tapping it opens the message's deep link, or home when the message has none.
 */
@RunWith(RobolectricTestRunner::class)
class MerlinFirebaseMessagingServiceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun receive(vararg data: Pair<String, String>): Notification {
        // Notification posting is granted so that the notification can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val message = RemoteMessage.Builder("sender@fcm").apply {
            addData("gcm.n.e", "1")
            addData("gcm.n.title", "Spring migration")
            addData("gcm.n.body", "Warblers are back")
            // Extra pairs are added after the defaults, so a test can add keys such as the deep
            // link.
            data.forEach { (key, value) -> addData(key, value) }
        }.build()
        Robolectric.buildService(MerlinFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(message)

        // the job the service queued runs, and its notification is posted
        val end = System.currentTimeMillis() + 30_000
        // last() takes the most recently queued job with the tag. Idling the main looper runs the
        // tasks posted there, and the assertion fails the test after 30 s.
        while (WorkManager.getInstance(app).getWorkInfosByTag(CloudMessagingWorker::class.java.name).get().last().state != WorkInfo.State.SUCCEEDED) {
            assertTrue("the job did not run", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        return notifications.getNotification(0)
    }

    @Test
    fun messageWithLinkOpensItsScreen() {
        val notification = receive(MerlinFirebaseMessagingService.KEY_DEEP_LINK to "lifelist")
        assertEquals("Spring migration", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Warblers are back", notification.extras.getString(Notification.EXTRA_TEXT))

        // savedIntent is the intent the notification's pending intent would send when tapped.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("merlinbirdid://lifelist", tap.dataString)
        val resolved = app.packageManager.resolveActivity(tap, 0)
        assertEquals(DeepLinkActivity::class.java.name, resolved?.activityInfo?.name)
        // Creates DeepLinkActivity with the tapped intent to check that the link reaches the life
        // list.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, tap).create().get()
        assertEquals(LifeListActivity::class.java.name, shadowOf(deepLink).nextStartedActivity.component?.className)
    }

    @Test
    fun messageWithoutLinkOpensHome() {
        val notification = receive()
        // With no deep-link key, the tap intent names IdentifyActivity directly.
        assertEquals(IdentifyActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
